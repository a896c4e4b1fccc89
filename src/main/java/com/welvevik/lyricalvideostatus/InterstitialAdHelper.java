package com.welvevik.lyricalvideostatus;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.j;
import com.facebook.ads.l;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows an interstitial only on every showInterval-th call. For example, with 5, calls 1 to 4 do
 * nothing, call 5 loads one, and the count restarts so call 10 is next.
 */
public class InterstitialAdHelper {

    public static int showCount = 0;
    public static int showInterval = 5;

    public static void showInterstitialAd(final Context context) {
        showCount++;
        if (showCount == showInterval) {

            final j interstitialAd = new j(context, AppConfig.facebookInterstitialPlacementId);

            // The count resets before loading, so a failed load still waits a full interval.
            showCount = 0;
            interstitialAd.a(new l() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // When loading fails, a StartApp ad is shown instead.
                    StartAppAd.showAd(context);
                }

                @Override
                public void a(Ad ad) {
                    interstitialAd.c();
                }

                @Override
                public void b(Ad ad) {
                }

                @Override
                public void c(Ad ad) {
                }

                @Override
                public void d(Ad ad) {
                }

                @Override
                public void e(Ad ad) {
                }
            });

            interstitialAd.a();

        }
    }
}
