package com.milenor.redscore.config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobConfig {

    private static AdMobConfig instance;

    /**
     * Lazily created single instance; every method shown is static.
     */
    public static AdMobConfig getInstance() {
        if (instance == null) {
            instance = new AdMobConfig();
        }
        return instance;
    }

    /**
     * Loads a banner into adView; a null code keeps the view's own ad unit.
     */
    public static void getFooter(AdView adView, Context context, String code) {
        if (code != null) {
            adView.setAdUnitId(code);
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial for the code and shows it once loaded; a null listener shows it with
     * no other action.
     */
    public static void getInterstitial(Context context, String code, AdListener listener) {
        // Final so the default listener below can show this same ad once it has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(code);
        // A listener passed in replaces the default entirely, so it must call show() itself for
        // the ad to appear.
        interstitialAd.setAdListener(listener != null ? listener : new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures are only logged with the SDK error code; nothing is shown or
                // retried.
                Log.e("ads: inter", "failed " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
