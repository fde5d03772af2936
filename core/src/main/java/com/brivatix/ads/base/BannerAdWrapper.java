package com.brivatix.ads.base;

import android.view.View;

import com.brivatix.ads.AdInfo;
import com.brivatix.ads.AdSize;

/**
 * A loaded banner; the host attaches {@link #getAdView()}.
 */
public class BannerAdWrapper extends AdWrapper {

    public BannerAdWrapper(AdInfo adInfo, IBannerAd bannerAd) {
        // The cast requires the banner to also be a SANBaseAd; otherwise construction throws
        // ClassCastException.
        super(adInfo, (SANBaseAd) bannerAd);
    }

    public View getAdView() {
        return ((IBannerAd) getAd()).getAdView();
    }

    public AdSize getAdSize() {
        return ((IBannerAd) getAd()).getAdSize();
    }
}
