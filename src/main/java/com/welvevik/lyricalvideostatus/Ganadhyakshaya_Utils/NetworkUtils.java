package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.welvevik.lyricalvideostatus.R;

public class NetworkUtils {

    /**
     * True only when the active network is both available and connected. A null context also
     * returns true, so callers go ahead.
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) return true;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * The callback registered below finishes the activity, so the screen that needed the network
     * closes.
     */
    public static void showNoInternetDialog(final Activity activity) {
        com.afollestad.materialdialogs.f.a_2 builder = new com.afollestad.materialdialogs.f.a_2(activity)
                .a("No Internet")
                .a(ContextCompat.getColor(activity, R.color.colorPrimary))
                .b("Please check internet Connection")
                .b(ContextCompat.getColor(activity, R.color.colorBlack))
                .a(false)
                .c( activity.getResources().getString(android.R.string.ok))
                .c(ContextCompat.getColor(activity, R.color.colorPrimary))
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(com.afollestad.materialdialogs.f dialog, com.afollestad.materialdialogs.b_2 which) {
                        if (activity != null)
                            activity.finish();
                    }
                });
        com.afollestad.materialdialogs.f mDialog = builder.b();
        mDialog.show();

    }
}
