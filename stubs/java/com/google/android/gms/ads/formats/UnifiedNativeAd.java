// Stand-in for the Google Mobile Ads class UnifiedNativeAd (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
// No instance is ever made by the stand-ins: AdLoader never loads one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();
}
