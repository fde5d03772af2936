/*
 * The ad kinds. AdSourceHelper joins one with a network name to track full-screen ads on screen.
 */
package com.brivatix.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_AD,
    REWARDED_INTERSTITIAL,
    NATIVE,
    SPLASH
}
