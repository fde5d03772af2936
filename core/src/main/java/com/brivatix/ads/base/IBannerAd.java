package com.brivatix.ads.base;

import android.view.View;

import com.brivatix.ads.AdSize;

/**
 * Implemented by banner loaders; BannerAdWrapper forwards to it.
 */
public interface IBannerAd {
    AdSize getAdSize();

    /**
     * The loaded banner's view, or null before a load succeeds.
     */
    View getAdView();
}
