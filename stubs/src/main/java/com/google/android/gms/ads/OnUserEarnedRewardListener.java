/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: told when the user earns a reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
