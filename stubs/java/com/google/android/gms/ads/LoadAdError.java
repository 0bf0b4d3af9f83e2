// Stand-in for the Google Mobile Ads class LoadAdError (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
