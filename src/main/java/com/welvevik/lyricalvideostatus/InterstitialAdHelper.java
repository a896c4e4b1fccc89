/*
 * Throttles interstitial ads with a static call counter shared by every caller. On every fifth
 * call it loads a Facebook interstitial and shows it only after loading succeeds. If loading fails
 * it shows a StartApp ad instead.
 */
package com.welvevik.lyricalvideostatus;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialAdHelper {

    public static int showCount = 0;
    public static int showInterval = 5;

    public static void showInterstitialAd(final Context context) {
        showCount++;
        // With showInterval 5, calls 1 to 4 return without doing anything; call 5 resets the count
        // and starts a load.
        if (showCount == showInterval) {

            final InterstitialAd interstitialAd = new InterstitialAd(context, AppConfig.facebookInterstitialPlacementId);

            // The counter is reset before the asynchronous load, so calls made while loading start
            // a new cycle.
            showCount = 0;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    StartAppAd.showAd(context);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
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
                }
            });

            interstitialAd.loadAd();

        }
    }
}
