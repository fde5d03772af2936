/*
 * Full-screen form of the wrapper; show is forwarded to the ad.
 */
package com.brivatix.ads.base;

import com.brivatix.ads.AdInfo;

/**
 * A loaded interstitial or rewarded ad; the host calls {@link #show()}.
 */
public class FullScreenAdWrapper extends AdWrapper {

    public FullScreenAdWrapper(AdInfo adInfo, IFullScreenAd fullScreenAd) {
        // The ad must also be a SANBaseAd, or this cast throws ClassCastException.
        super(adInfo, (SANBaseAd) fullScreenAd);
    }

    public void show() {
        ((IFullScreenAd) getAd()).show();
    }
}
