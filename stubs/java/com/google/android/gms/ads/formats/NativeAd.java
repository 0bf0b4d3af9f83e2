// Stand-in for the Google Mobile Ads class NativeAd (formats) (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
// Only its nested Image type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
