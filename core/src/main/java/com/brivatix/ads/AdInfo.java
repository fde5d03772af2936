/*
 * Carries the requested AdSize for one load. The wrappers keep it next to the loaded ad.
 */
package com.brivatix.ads;

/**
 * What the host asks for in one load.
 */
public class AdInfo {
    private final AdSize mAdSize;

    public AdInfo(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }
}
