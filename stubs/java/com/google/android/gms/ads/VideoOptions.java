// Stand-in for the Google Mobile Ads class VideoOptions (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
