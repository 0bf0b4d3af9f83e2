// Stand-in for the Meta Audience Network interface NativeAdListener (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
