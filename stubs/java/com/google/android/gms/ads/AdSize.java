// Stand-in for the Google Mobile Ads class AdSize (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
