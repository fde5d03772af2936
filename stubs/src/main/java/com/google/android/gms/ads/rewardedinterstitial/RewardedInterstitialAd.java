/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's rewarded interstitial: it fills any non-empty ad
 * unit id and plays no real ad.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedInterstitialAdLoadCallback callback) {
        MobileAds.answer(adUnitId, new RewardedInterstitialAd(), callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * Plays the ad once: a second show fails.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (MobileAds.play(activity, mShown, mCallback, rewardListener)) {
            mShown = true;
        }
    }
}
