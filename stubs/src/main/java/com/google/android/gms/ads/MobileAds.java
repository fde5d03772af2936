/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: it serves no real ads; the project README lists
 * it with the other stand-ins.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Collections;

public class MobileAds {
    private static volatile RequestConfiguration sRequestConfiguration;

    /**
     * Always completes, posted to the main thread: the app id is read and checked by the caller.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status =
                () -> Collections.singletonMap(AdMobAdapter.class.getName(), "ready");
        post(() -> listener.onInitializationComplete(status));
    }

    /**
     * Kept for the requests that follow; the stand-in serves every device alike.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // The configuration is stored but never read, so test device ids change nothing in this
        // stub, whereas the Google Mobile Ads SDK uses them to serve test ads to those devices.
        sRequestConfiguration = configuration;
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A request for an empty ad unit id is invalid; any other one fills.
     */
    public static LoadAdError checkAdUnit(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id");
        }
        return null;
    }

    /**
     * Answers a full-screen ad's load: the ad itself, or the error for its ad unit id.
     */
    public static <T> void answer(String adUnitId, T ad, AdLoadCallback<T> callback) {
        LoadAdError error = checkAdUnit(adUnitId);
        post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Plays a full-screen ad to its end: shown and impression, the reward where one is given, then
     * dismissed. An ad shown before, or with no activity to show on, fails. Returns whether it
     * played.
     */
    public static boolean play(Activity activity, boolean shownBefore,
                               FullScreenContentCallback callback,
                               OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback cb =
                callback != null ? callback : new FullScreenContentCallback() {
                };
        if (activity == null || shownBefore) {
            String message = shownBefore ? "The ad was shown before" : "No activity to show on";
            post(() -> cb.onAdFailedToShowFullScreenContent(
                    new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message)));
            return false;
        }
        post(() -> {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            cb.onAdDismissedFullScreenContent();
        });
        return true;
    }
}
