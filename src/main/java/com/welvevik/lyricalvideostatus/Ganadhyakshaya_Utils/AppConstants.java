/*
 * Holds shared string, char, int and app package values as public static fields, plus one static
 * VideoItem slot and the attribute array read by the mask image view. Only maskViewAttrs is final,
 * so any code can reassign the rest at runtime, and readers see whatever was last stored.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.model.VideoItem;

public class AppConstants {

    /**
     * App package name; twitterPackage, whatsAppPackage and facebookPackage hold the other package
     * names in this class.
     */
    public static String instagramPackage = "com.instagram.android";
    public static int retryCount = 3;
    /**
     * Values ending in .php are bare script file names with no host or scheme.
     */
    public static String addViewUsedUrl = "addviewused.php";
    public static String messageKey = "message";
    public static char prefixChar = 'p';
    public static String searchVideoUrl = "getsearchvideo.php";
    public static String androidIdKey = "andid";
    public static String brandKey = "brand";
    public static String countryKey = "cntry";
    public static String emailKey = "email";
    public static String imeiKey = "imei";
    public static String modelKey = "modl";
    public static String descKey = "desc";
    /**
     * userTokenKey, authTokenKey, tokenKey and utknKey all hold the same string, as do videoIdKey
     * and videoIdParamKey, categoryIdParamKey and categoryIdKey, and dateKey and uploadDateKey;
     * changing one field leaves its twins unchanged.
     */
    public static String userTokenKey = "utkn";
    public static String videoIdKey = "vid";
    public static String sourceKey = "src";
    public static String pageKey = "page";
    public static String searchKey = "search";
    public static String titleKey = "title";
    public static String authTokenKey = "utkn";
    public static String videoKey = "video";
    public static String categoryIdParamKey = "catid";
    public static String videoIdParamKey = "vid";
    public static String sortKey = "sort";
    public static String nameKey = "name";
    public static String categoryUrl = "getcat.php";
    public static String tokenKey = "utkn";
    public static String successValue = "success";
    public static char typeChar = 't';
    public static String twitterPackage = "com.twitter.android";
    public static String usedKey = "used";
    public static String getVideoUrl = "getvideo.php";
    public static String getInvitedVideosUrl = "gtsinvd.php";
    public static String addUserVideoUrl = "adduservideo.php";
    public static String viewKey = "view";
    public static String whatsAppPackage = "com.whatsapp";
    /**
     * Mutable shared slot with no initial value, so it stays null until something assigns it.
     */
    public static VideoItem configHolder;
    public static String catKey = "cat";
    public static String facebookPackage = "com.facebook.katana";
    public static String addFeedbackUrl = "addfeedback.php";
    public static String authKey = "auth";
    public static String dateKey = "date";
    public static String categoryIdKey = "catid";
    public static String categoryNameKey = "catname";
    public static String utknKey = "utkn";
    public static String versionCodeKey = "version_code";
    public static String versionDescKey = "version_desc";
    public static String versionTitleKey = "version_title";
    public static String videoParamKey = "video";
    public static String uploadDateKey = "date";
    public static String frameKey = "frame";
    public static String idKey = "id";
    public static String maskKey = "mask";
    public static String nameParamKey = "name";
    public static String thumbKey = "thumb";
    public static String videoRufKey = "videoruf";
    public static String videoValueKey = "video";
    public static String usedValue = "used";
    public static String viewValue = "view";
    public static String commentUrlKey = "cmnurl";
    public static String commentUrl1Key = "cmnurl1";
    public static String authenticationHeaderKey = "Authentication";
    /**
     * The mask view reads this array by position, so reordering entries changes which resource is
     * decoded into which layer.
     */
    public static final int[] maskViewAttrs = {R.attr.frame,
            R.attr.image,
            R.attr.mask};
}
