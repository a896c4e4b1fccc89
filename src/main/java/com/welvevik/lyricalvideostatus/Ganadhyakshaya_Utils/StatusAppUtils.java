/*
 * Static helpers for the video-status screens: a loading dialog, an ad step before the next screen
 * opens, formatting of counts and relative times, device and account lookups, a view-count POST,
 * and file paths under external storage. Shared state lives in static fields. storageRoot is the
 * base of every getAppFolderPath path, and loadInterstitialAd sets interstitialAd, which
 * showInterstitialThenStart then reuses. The ad step reads Ganeshwaraya_MainActivity.timerExpired
 * and resets it after a dismissal, so an ad appears only once the main screen's timer has run out.
 * Each video's files sit in .temp/source/<base file name>, and the has, find and get helpers
 * rebuild that same path.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.login.widget.ProfilePictureView;
import com.welvevik.lyricalvideostatus.AppConfig;
import com.welvevik.lyricalvideostatus.Application;
import com.welvevik.lyricalvideostatus.Ganeshwaraya_MainActivity;
import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class StatusAppUtils {

    /**
     * This is read once, when the class loads. getAppFolderPath builds on it, while
     * getAppDirectory asks for the external storage directory again on every call.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().toString();

    /**
     * Shows a dialog with no title that cannot be cancelled, using the loading layout on a
     * transparent background. It returns the dialog so the caller can later hand it to
     * dismissDialog.
     */
    public static Dialog showLoadingDialog(Context context) {
        final Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialog.setContentView(R.layout.ganadhyakshaya_dialog_loading);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // lp starts as a copy of the window's current attributes, so setting it after show()
        // changes only the width and height, which both wrap the content.
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        mDialog.getWindow().setAttributes(lp);
        return mDialog;
    }

    /**
     * Cancels the dialog only if it is non-null and showing. It always returns null, so callers
     * can write mDialog = dismissDialog(mDialog) to drop their reference in the same step.
     */
    public static Dialog dismissDialog(Dialog mDialog) {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
        return null;
    }

    public static String decodeString(String input) {
        String res = null;
        try {
            // The bytes come from SecurePrefs().decrypt and become a String in the platform
            // default charset. Any exception is printed, and null is returned.
            byte[] resEnc = new SecurePrefs().decrypt(input);
            res = new String(resEnc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the telephony device id, or "unavailable" if the lookup throws, including when the
     * class or method does not exist on the device at run time.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context context) {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String deviceId = telephonyManager.getDeviceId();
            if (null != context)
                return deviceId;
            else
                return "unavailable";
        } catch (Exception ex) {
            return "unavailable";
        } catch (NoClassDefFoundError ee) {
            return "unavailable";
        } catch (NoSuchMethodError wrong) {
            return "unavailable";
        }
    }

    /***************************Facebook Ads**********************************/
    public static InterstitialAd interstitialAd;

    /**
     * Creates a new interstitial for the configured placement id, stores it in the static field in
     * place of any earlier one, and starts loading it. It also clears adsEnabled.
     */
    public static void loadInterstitialAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity, AppConfig.facebookInterstitialPlacementId);
        interstitialAd.loadAd();
        adsEnabled = false;
    }

    /**
     * Starts as true, and loadInterstitialAd sets it to false.
     */
    public static boolean adsEnabled = true;

    /**
     * loadInterstitialAd must have run first, because interstitialAd is used without a null check.
     * When the show() branch is taken, the next screen is started only from the listener's
     * onInterstitialDismissed callback.
     */
    public static void showInterstitialThenStart(final Activity activity, final Class<?> cls, final boolean start, final VideoItem mList) {
        // If no ad is loaded yet, a new load is requested for later and the screen opens at once.
        // check is false, so the ad timer is not restarted.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
            startNextActivity(activity, cls, start, mList, false);
        } else {
            // If an ad is loaded but the main screen's timer is still running, no ad is shown this
            // time, and the loaded ad stays ready for a later call.
            if (!Ganeshwaraya_MainActivity.timerExpired) {
                startNextActivity(activity, cls, start, mList, false);
            } else {
                // Once the timer has run out, the ad is shown, and opening the next screen waits
                // for the dismissal callback.
                interstitialAd.show();
            }
        }
        // Registered after the branch above. onInterstitialDismissed is the only place in this flow
        // that passes check=true.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad aad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // When the ad is closed, the pending screen opens and the timer starts again. The
                // next ad then has to wait another adDelay.
                startNextActivity(activity, cls, start, mList, true);
            }
        });
    }

    /**
     * cls is started only when start is true, with mList under the "mList" extra. check=true also
     * sets timerExpired to false and restarts the main screen's ad timer with adDelay.
     */
    public static void startNextActivity(Activity activity, Class<?> cls, boolean start, VideoItem mList, boolean check) {
        // If start is false, no activity is launched but the check step below still runs, so a
        // dismissal can restart the timer without opening a screen.
        if (start) {
            Intent intent = new Intent(activity, cls);
            if (start)
                intent.putExtra("mList", mList);
            activity.startActivity(intent);
        }
        if (check) {
            Ganeshwaraya_MainActivity.timerExpired = false;
            Ganeshwaraya_MainActivity.startTimer(Ganeshwaraya_MainActivity.adDelay).start();
        }
    }


    /**
     * Shortens a count with a K, M or B suffix. A decimal is kept only when the leading number is
     * a single digit, and a trailing .0 is dropped. For example, 1234 gives 1.2K, 2000 gives 2K,
     * 15678 gives 15K and 999 stays 999.
     */
    public static String formatCount(long count) {
        // The suffix table is built again on every call, including each recursive call.
        NavigableMap<Long, String> suffixes = new TreeMap();
        suffixes.put(1000L, "K");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "B");

        // Long.MIN_VALUE cannot be negated, so MIN_VALUE + 1 is formatted instead. The two values
        // differ only in a digit that truncation drops anyway.
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (count < 0) return "-" + formatCount(-count);
        if (count < 1000) return Long.toString(count); //deal with easy case

        // floorEntry picks the largest threshold that is not above count. count is at least 1000
        // here, so an entry always exists.
        Map.Entry<Long, String> e = suffixes.floorEntry(count);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. For example, 1,550,000 /
        // 100,000 = 15, which is read as 1.5M.
        long truncated = count / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only when the whole part is one digit (truncated < 100) and the tenths
        // digit is not zero. So 20 prints as 2 and 156 prints as 15.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    /**
     * Shows rootView's noVideo layout in place of the list when datalist is empty, and hides it
     * otherwise. datalist must not be null.
     */
    public static void toggleEmptyView(RecyclerView mRecyclerView, ArrayList<VideoItem> datalist, View rootView) {
        LinearLayout noVideo = rootView.findViewById(R.id.noVideo);
        if (datalist.size() == 0) {
            noVideo.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noVideo.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Goes through every account and keeps the last name that matches the email pattern. It
     * returns NO_EMAIL when no name matches.
     */
    public static String getGmailAccount(Context context) {
        String possibleEmail = "NO_EMAIL";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        return possibleEmail;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCountryName2(Context context) {
        String countryName = "";
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Geocoder gcd = new Geocoder(context);
        List<String> providers = locationManager.getAllProviders();
        // Geocode the first provider whose last known location resolves to an address
        for (String provider : providers) {
            // Providers with no last known location are skipped.
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            try {
                List<Address> addresses = gcd.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                // If the geocoder finds no address for this location, the next provider is tried
                // instead of stopping.
                if (addresses == null || addresses.size() <= 0) {
                    continue;
                }
                // getCountryName may return null. The loop still stops after this, and the locale
                // step below fills in the name.
                countryName = addresses.get(0).getCountryName();
            } catch (IOException e) {
                e.printStackTrace();
                // A geocoding I/O failure moves on to the next provider.
                continue;
            }
            // This is reached only after a geocoding answer, so later providers are not asked.
            break;
        }

        // The locale's country stands in only when no location gave one.
        if (countryName == null || countryName.isEmpty()) {
            // Uses the display country of the configuration locale, which may also be empty.
            countryName = context.getResources().getConfiguration().locale.getDisplayCountry();
        }


        return countryName;

    }

    /**
     * Posts a view record for idVideo and source to the server. The base URL comes from
     * Base64-decoding AppConfig.encodedBaseUrl, and the response body is ignored.
     */
    public static void requestServerData(final Activity activity, final String idVideo, final String source) {
        byte[] data = Base64.decode(AppConfig.encodedBaseUrl, Base64.DEFAULT);
        String text = null;
        try {
            // The platform always supports UTF-8, so this catch is not expected to run.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // When offline, no request is queued, and the blocking dialog is shown instead. Its OK
        // button ends the activity.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            final String url = text + AppConstants.addViewUsedUrl;
            Request<String> strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    // Only timeout and no-connection errors reach the user, as a short toast that
                    // shows the literal key text. Every error is logged.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(activity, "error_network_timeout", Toast
                                .LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The auth token is read from SecurePrefs each time Volley asks for headers,
                    // which happens when the request runs, including a retry.
                    String authToken = SecurePrefs.getString2(activity, SecurePrefs.categoryKey, SecurePrefs.catAuthTokenKey);
                    headers.put(AppConstants.authenticationHeaderKey, authToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to the view-used url
                    Map<String, String> params = new HashMap<>();
                    String user_id = SecurePrefs.getDecryptedString(activity, SecurePrefs.categoryKey, SecurePrefs.catTokenKey);
                    params.put(AppConstants.userTokenKey, user_id);
                    // idVideo and source are the arguments this request was created with, captured
                    // by the anonymous class.
                    params.put(AppConstants.videoIdKey, idVideo);
                    params.put(AppConstants.sourceKey, source);
                    return params;
                }
            };
            // The first attempt has a 20 s timeout, with one retry. A multiplier of 1.0 adds the
            // current timeout to itself, so the retry waits 40 s.
            strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // Adding request to request queue
            Application.getInstance().addToRequestQueue(strReq, "string_req");
        } else {
            NetworkUtils.showNoInternetDialog(activity);
        }
    }


    /**
     * Asks the package manager for the package's info. NameNotFoundException means the package is
     * not installed, and any other outcome counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(ProfilePictureView.TAG, "Fidesmo App not installed in phone");
            installed = false;
        }
        return installed;
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string, read in the device's time zone, into a relative label:
     * seconds under a minute, then mins, then hours. One full day gives Yesterday, 2 to 30 days
     * give "N days ago ", and 31 or more give a "MMM d, yyyy" date.
     */
    public static String formatRelativeTime(String dateNew) {
        SimpleDateFormat dateFormatter;
        SimpleDateFormat dateFormatter2;
        String stringNew = null;
        try {
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormatter2 = new SimpleDateFormat("MMM d, yyyy");
            Date oldDate = dateFormatter.parse(dateNew);
            /* format date*/
            Date currDate = new Date();
            long cr = currDate.getTime() - oldDate.getTime();
            long diff = TimeUnit.MILLISECONDS.toDays(cr);

            // cr is already in milliseconds, so toMillis returns it unchanged. The divisions split
            // it into units, and minutes and hours are taken modulo the next larger unit.
            long seconds = TimeUnit.MILLISECONDS.toMillis(cr) / 1000;
            long minutes = TimeUnit.MILLISECONDS.toMillis(cr) / (60 * 1000) % 60;
            long hours = TimeUnit.MILLISECONDS.toMillis(cr) / (60 * 60 * 1000) % 24;
            long day = TimeUnit.MILLISECONDS.toMillis(cr) / (24 * 60 * 60 * 1000);

            // The largest non-zero unit wins. An elapsed time of 26 hours gives day 1, so
            // Yesterday, and 3 h 10 min gives day 0 and hours 3, so "3 hours ago".
            if (day > 0) {
                if (day == 1) {
                    stringNew = "Yesterday";
                } else {
                    stringNew = day + " day" + " ago ";
                    if (day < 31) {
                        stringNew = day + " days" + " ago ";
                    } else {
                        stringNew = dateFormatter2.format(oldDate);
                    }
                }
            } else {
                if (hours > 0) {
                    if (hours == 1) {
                        stringNew = hours + " hour" + " ago";
                    } else {
                        stringNew = hours + " hours" + " ago";
                    }
                } else {
                    if (minutes > 0) {
                        if (minutes == 1) {
                            stringNew = minutes + " min" + " ago";
                        } else {
                            stringNew = minutes + " mins" + " ago";
                        }
                    } else {
                        // An elapsed time under one second, or a date in the future (which makes
                        // every unit negative), leaves stringNew null.
                        if (seconds > 0) {
                            stringNew = seconds + " second ago";
                        }
                    }
                }
            }
            return stringNew;
        } catch (Exception e) {
            // Input that cannot be parsed is printed, and null is returned.
            e.printStackTrace();
        }

        return stringNew;

    }

    /**
     * Removes the directory and the last extension, so /a/b/clip.mp4 gives clip. A path with no
     * '/' uses the whole string. A name with no dot makes lastIndexOf return -1, and substring
     * then throws.
     */
    public static String getFileNameWithoutExtension(String path2) {
        String fileName = path2.substring(path2.lastIndexOf('/') + 1, path2.length());
        String fileNameWithoutEx = fileName.substring(0, fileName.lastIndexOf('.'));

        return fileNameWithoutEx;
    }


    /**
     * Returns the named directory under external storage and creates it if it is missing. If
     * mkdirs fails, the app's internal files directory is returned instead.
     */
    public static String getAppDirectory(Context context) {
        String baseDirectory = String.valueOf(Environment.getExternalStorageDirectory())
                + File.separator
                + context.getString(R.string.directory);
        final File file = new File(baseDirectory);
        if (!file.exists()) {
            final boolean mkdirs = file.mkdirs();
            return !mkdirs ? context.getApplicationContext().getFilesDir().getAbsolutePath() : file.getAbsolutePath();
        } else return file.getAbsolutePath();
    }

    /**
     * Checks for video.mp4 in this video's source folder. Building the path calls
     * getAppFolderPath, which creates the app folder even though this is only a lookup.
     */
    public static boolean hasSourceVideo(Activity activity, String path) {
        return new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "video.mp4").exists();
    }

    /**
     * Same lookup as hasSourceVideo, but for frame.png.
     */
    public static boolean hasSourceFrame(Activity activity, String path) {
        return new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "frame.png").exists();
    }

    /**
     * Same lookup as hasSourceVideo, but for mask.png.
     */
    public static boolean hasSourceMask(Activity activity, String path) {
        return new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "mask.png").exists();
    }

    /**
     * Looks at the same file as findSourceVideo and returns its absolute path, or null if the file
     * is missing.
     */
    public static String getSourceVideoPath(Activity activity, String path) {
        File source = new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "video.mp4");
        return source.exists() ? source.getAbsolutePath() : null;
    }

    /**
     * Builds storageRoot/folder_name and creates the folder if it is missing. The path is returned
     * whether or not creation succeeded.
     */
    public static String getAppFolderPath(Activity activity) {
        final String folderPath = storageRoot
                + File.separator
                + activity.getString(R.string.folder_name);

        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath;
    }

    /**
     * Makes sure the .temp folder exists, then returns either that folder or the path of
     * water1.png inside it. The png itself is not created here.
     */
    public static String getTempFolderPath(Activity activity, boolean getFolder) {
        final String folderPath = getAppFolderPath(activity) + File.separator + ".temp";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folderPath, "water1.png");
        return getFolder ? folder.getAbsolutePath() : file.getAbsolutePath();
    }

    /**
     * The bitmap is scaled to width x height before saving. The path is returned even when writing
     * fails.
     */
    public static String saveMaskBitmap(Activity activity, Bitmap editedBitmap, int width, int height) {
        // Masks are stored in .temp/Mask, which is created when needed.
        final String folderPath = getAppFolderPath(activity) + File.separator + ".temp/Mask";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        editedBitmap = Bitmap.createScaledBitmap(editedBitmap, width, height, true);
        // The id uses only the time of day (HHmmssSS), so it repeats across days, and a later save
        // at the same time of day overwrites the earlier file. replaceAll keeps only ASCII digits.
        String time = new SimpleDateFormat("HHmmssSS", Locale.getDefault()).format(new Date());
        String id = time.replaceAll("[^0-9]", "");

        final File file = new File(folderPath, "mask_" + id + ".png");
        String path = file.getAbsolutePath();
        // try-with-resources closes the stream even if compress throws, and the error is only
        // printed.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * The file goes in the Videos folder under getAppDirectory. Its name carries a
     * yyyyMMddHHmmssSS timestamp, so names are unique only down to the millisecond digits.
     */
    public static String createVideoOutputPath(Activity activity) {
        final String folderPath = getAppDirectory(activity) + File.separator + "Videos";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath + "/"
                + "MyPic.Status_"
                + new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.getDefault()).format(new Date())
                + ".mp4";
    }

    /**
     * Creates and returns .temp/source/<base name of path1> under the app folder. The same file
     * name in different directories maps to the same folder.
     */
    public static String getSourceFolderPath(Activity activity, String path1) {
        final String folderPath = getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator
                + StatusAppUtils.getFileNameWithoutExtension(path1);

        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder.getAbsolutePath();
    }

    /**
     * Returns the absolute path of video.mp4 in this video's source folder, or null if it is
     * missing.
     */
    public static String findSourceVideo(Activity activity, String path) {
        File source = new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "video.mp4");

        return source.exists() ? source.getAbsolutePath() : null;
    }

    /**
     * Returns the absolute path of frame.png in this video's source folder, or null if it is
     * missing.
     */
    public static String findSourceFrame(Activity activity, String path) {
        File source = new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "frame.png");
        return source.exists() ? source.getAbsolutePath() : null;
    }

    /**
     * Returns the absolute path of mask.png in this video's source folder, or null if it is
     * missing.
     */
    public static String findSourceMask(Activity activity, String path) {
        File source = new File(getAppFolderPath(activity)
                + File.separator
                + ".temp/source"
                + File.separator + StatusAppUtils.getFileNameWithoutExtension(path)
                + File.separator
                + "mask.png");

        return source.exists() ? source.getAbsolutePath() : null;
    }

    /********************************share***************************************************/
    public static void shareFile(Context activity, String packageName, String file) {
        // Shares the file through ACTION_SEND with a wildcard type, the app name as the subject,
        // and share_msg filled with a store link as the text. If the file is missing, only a toast
        // is shown.
        File shareFile = new File(file);
        if (shareFile.exists()) {
            /*Get access to share file*/
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            String typeStr;
            typeStr = "*/*";
            String sub_txt = String.format(activity.getString(R.string.share_msg),
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Uri uri = Uri.fromFile(shareFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(typeStr);
            // With a null packageName, any app that handles the intent can take it. Otherwise only
            // the named app receives it.
            if (packageName != null)
                shareIntent.setPackage(packageName);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, sub_txt);
            activity.startActivity(shareIntent);
        } else {
            Toast.makeText(activity, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads versionName from this app's own PackageInfo.
     */
    public static String getAppVersionName(Activity activity) {
        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        return version;
    }


}
