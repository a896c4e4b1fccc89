/*
 * Static ad-network IDs and an encoded server base address, read by the splash screen and the ad
 * helper.
 */
package com.welvevik.lyricalvideostatus;

public class AppConfig {
    public static String startAppId = "YOUR_STARTAPP_APP_ID";
    public static String appodealAppId = "YOUR_SECOND_APP_ID";

    // FACEBOOK AUDIENCE NETWORK
    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    public static String facebookBannerPlacementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String facebookInterstitialPlacementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    // ADMOB
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String admobBannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    /**
     * Kept Base64-encoded with a trailing newline; fetchConfig decodes it as UTF-8 and appends
     * AppConstants.categoryUrl to build the request URL.
     */
    public static String encodedBaseUrl = "aHR0cHM6Ly9teXBpY3N0YXR1cy53ZWJzaXRlL3ZpZGVvc3RhdHVzL2FwaS8=\n";
}
