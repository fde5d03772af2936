/*
 * Pairs the AdInfo of a load with the ad object it produced. Subclasses cast that ad to a format
 * interface.
 */
package com.brivatix.ads.base;

import com.brivatix.ads.AdInfo;

/**
 * A loaded ad as the host receives it.
 */
public class AdWrapper {
    private final AdInfo mAdInfo;
    private final SANBaseAd mAd;

    public AdWrapper(AdInfo adInfo, SANBaseAd ad) {
        mAdInfo = adInfo;
        mAd = ad;
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public SANBaseAd getAd() {
        return mAd;
    }
}
