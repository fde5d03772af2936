/*
 * Stand-in for the Pangle SDK: what a registered native ad reports.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
