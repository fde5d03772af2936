/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the outcome of a rewarded interstitial's load.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback
        extends AdLoadCallback<RewardedInterstitialAd> {
}
