// Stand-in for the Meta Audience Network class NativeBannerAd (an ad service: a plain stand-in that makes no network request; every load ends in "no fill") (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
