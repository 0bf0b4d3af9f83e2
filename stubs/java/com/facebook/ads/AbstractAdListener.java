// Stand-in for the Meta Audience Network class AbstractAdListener (an ad service: a plain stand-in that makes no network request; every load ends in "no fill"):
// every callback is empty.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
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
}
