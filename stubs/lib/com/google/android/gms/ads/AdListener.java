package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener, which no registry here serves.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
