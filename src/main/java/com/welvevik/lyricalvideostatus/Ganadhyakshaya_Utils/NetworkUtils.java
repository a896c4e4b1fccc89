/*
 * Checks whether the device has a usable network connection, and shows a blocking notice when it
 * does not. isNetworkAvailable asks the connectivity service for the active network. Callers such
 * as StatusAppUtils.requestServerData call showNoInternetDialog when it returns false.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvevik.lyricalvideostatus.R;

public class NetworkUtils {

    public static boolean isNetworkAvailable(final Context context) {
        // A null context is reported as connected, so callers go on instead of stopping here.
        if (context == null) return true;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        // A network counts only if all three hold: an active network exists, it is available and
        // it is connected. If any of them is missing, the result is false.
        if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static void showNoInternetDialog(final Activity activity) {
        // The dialog uses the app's primary and black colours and the platform's own OK label.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("No Internet")
                .titleColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .content("Please check internet Connection")
                .contentColor(ContextCompat.getColor(activity, R.color.colorBlack))
                .cancelable(false)
                .positiveText( activity.getResources().getString(android.R.string.ok))
                .positiveColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Back presses and outside taps cannot close the dialog, so OK is the only
                        // way out, and it ends the current activity.
                        if (activity != null)
                            activity.finish();
                    }
                });
        MaterialDialog mDialog = builder.build();
        mDialog.show();

    }
}
