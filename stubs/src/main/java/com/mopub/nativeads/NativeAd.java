/*
 * Stand-in for the MoPub SDK's loaded native ad: it holds the ad of its kind.
 */
package com.mopub.nativeads;

public class NativeAd {
    private final BaseNativeAd mBaseNativeAd;

    NativeAd(BaseNativeAd baseNativeAd) {
        mBaseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }
}
