/*
 * Stand-in for the Pangle SDK: what a shown banner reports.
 */
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
