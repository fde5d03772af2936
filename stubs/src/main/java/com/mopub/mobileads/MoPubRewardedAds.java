/*
 * Stand-in for the MoPub SDK's rewarded ads: one static listener, one loaded ad per ad unit,
 * played to its end. No real ad is served.
 */
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MoPubRewardedAds {
    private static final Set<String> sLoadedUnits = ConcurrentHashMap.newKeySet();
    private static volatile MoPubRewardedAdListener sListener;

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        sListener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        MoPub.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                sListener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                return;
            }
            sLoadedUnits.add(adUnitId);
            sListener.onRewardedAdLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return sLoadedUnits.contains(adUnitId);
    }

    /**
     * Plays the unit's ad to its end: started, the reward, then closed; the unit then holds no ad.
     * The reward is the digit the unit id ends with ("coins-5" grants 5). A unit whose id ends in
     * no digit, or in 0, is served without reward, which is reported as an unsuccessful reward.
     */
    public static void showRewardedAd(String adUnitId) {
        if (!sLoadedUnits.remove(adUnitId)) {
            return;
        }
        char last = adUnitId.charAt(adUnitId.length() - 1);
        MoPubReward reward = new MoPubReward(last >= '0' && last <= '9' ? last - '0' : 0);
        MoPub.post(() -> {
            sListener.onRewardedAdStarted(adUnitId);
            sListener.onRewardedAdCompleted(Collections.singleton(adUnitId), reward);
            sListener.onRewardedAdClosed(adUnitId);
        });
    }
}
