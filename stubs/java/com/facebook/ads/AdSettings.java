// Stand-in for the Meta Audience Network class AdSettings (an ad service: a plain stand-in that makes no network request; every load ends in "no fill").
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /** Nothing to register: the stand-ins serve no ads, test or real. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
