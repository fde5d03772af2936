/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the outcome of a rewarded ad's load.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
