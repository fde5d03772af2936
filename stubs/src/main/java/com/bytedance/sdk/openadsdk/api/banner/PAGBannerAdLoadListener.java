/*
 * Stand-in for the Pangle SDK: the outcome of a banner load.
 */
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGBannerAd bannerAd);
}
