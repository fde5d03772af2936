/*
 * Stand-in for the MoPub SDK's reward: an amount, successful when there is something to grant.
 */
package com.mopub.common;

public class MoPubReward {
    private final int mAmount;

    public MoPubReward(int amount) {
        mAmount = amount;
    }

    /**
     * Success follows from the amount alone here; MoPub's reward carries its own success flag, set
     * when it is made as a success or a failure.
     */
    public boolean isSuccessful() {
        return mAmount > 0;
    }
}
