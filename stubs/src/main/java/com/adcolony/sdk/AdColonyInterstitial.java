/*
 * Stand-in for the AdColony SDK's full-screen ad: it plays once, and expires an hour after it
 * was filled.
 */
package com.adcolony.sdk;

import android.os.SystemClock;

public class AdColonyInterstitial {
    private static final long EXPIRY_MS = 60 * 60 * 1000;

    private final AdColonyInterstitialListener mListener;
    private final boolean mRewarded;
    private final long mFilledAt = SystemClock.elapsedRealtime();
    private boolean mShown;

    AdColonyInterstitial(AdColonyInterstitialListener listener, boolean rewarded) {
        mListener = listener;
        mRewarded = rewarded;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - mFilledAt >= EXPIRY_MS;
    }

    /**
     * Plays the ad: opened, the reward for a rewarded ad, then closed. A shown or expired ad
     * does not play.
     */
    public void show() {
        if (mShown || isExpired()) {
            return;
        }
        mShown = true;
        AdColony.post(() -> {
            mListener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (mRewarded && rewardListener != null) {
                rewardListener.onReward(new AdColonyReward());
            }
            mListener.onClosed(this);
        });
    }
}
