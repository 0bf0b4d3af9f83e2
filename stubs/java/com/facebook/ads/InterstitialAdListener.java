// Stand-in for the Meta Audience Network interface InterstitialAdListener (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
