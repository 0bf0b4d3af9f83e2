// Stand-in for the Google Mobile Ads class AdListener (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.google.android.gms.ads;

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
