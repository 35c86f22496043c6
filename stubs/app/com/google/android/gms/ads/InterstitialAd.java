// Stand-in for Google Mobile Ads, which no registry here serves: it has no ads to serve.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing is ever filled: the listener hears so at once.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Called during loadAd itself; Google Mobile Ads calls back later.
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }
}
