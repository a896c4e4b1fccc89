package com.welvevik.lyricalvideostatus;

import android.content.Context;

import com.facebook.ads.c_2;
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
                public void a(com.facebook.ads.a_2 ad, c_2 error) {
                    // When loading fails, a StartApp ad is shown instead.
                    StartAppAd.showAd(context);
                }

                @Override
                public void a(com.facebook.ads.a_2 ad) {
                    interstitialAd.c();
                }

                @Override
                public void b(com.facebook.ads.a_2 ad) {
                }

                @Override
                public void c(com.facebook.ads.a_2 ad) {
                }

                @Override
                public void d(com.facebook.ads.a_2 ad) {
                }

                @Override
                public void e(com.facebook.ads.a_2 ad) {
                }
            });

            interstitialAd.a();

        }
    }
}
