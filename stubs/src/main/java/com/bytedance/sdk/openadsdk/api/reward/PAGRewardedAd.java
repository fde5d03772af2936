/*
 * Stand-in for the Pangle SDK's rewarded ad: it fills any non-empty slot and plays no real ad.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener mListener;
    private boolean mShown;

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(PAGSdk.NO_FILL, "no ad for an empty slot id");
            } else {
                listener.onAdLoaded(new PAGRewardedAd());
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Plays the ad once: shown, the reward earned, then dismissed.
     */
    public void show(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        // The reward is always earned, and onUserEarnedRewardFail and onAdClicked are never
        // called.
        PAGSdk.post(() -> {
            mListener.onAdShowed();
            mListener.onUserEarnedReward(new PAGRewardItem());
            mListener.onAdDismissed();
        });
    }
}
