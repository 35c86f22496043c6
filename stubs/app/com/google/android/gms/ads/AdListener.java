// Stand-in for Google Mobile Ads, which no registry here serves: it has no ads to serve.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
