/*
 * Ad formats with integer codes from getValue; no constant uses 6, so FULL_SCREEN_VIDEO maps to 7.
 */
package com.velrizo.sdk.ad;

public enum AdType {

    UNKNOWN(0),
    BANNER(1),
    SPLASH(2),
    INTERSTITIAL(3),
    INFORMATION_FLOW(4),
    REWARD_VIDEO(5),
    FULL_SCREEN_VIDEO(7);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
