/*
 * Stand-in for the Pangle SDK: the outcome of an app-open ad load.
 */
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGAppOpenAd ad);
}
