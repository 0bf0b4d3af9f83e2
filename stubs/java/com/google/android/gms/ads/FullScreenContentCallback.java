// Stand-in for the Google Mobile Ads class FullScreenContentCallback (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
