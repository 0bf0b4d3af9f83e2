// Stand-in for the Meta Audience Network interface AdListener (an ad service: a plain stand-in that makes no network request; every load ends in "no fill"):
// the callbacks shared by the interstitial and native listeners.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
