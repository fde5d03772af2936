/*
 * Stand-in for the AppLovin SDK's rewarded ad: it loads from the default zone, and show plays
 * the ad to its end (displayed, video, verified reward, hidden); a shown ad is no longer ready.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk mSdk;
    private AppLovinAd mAd;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(AppLovinSdk.getInstance(context));
    }

    public void preload(AppLovinAdLoadListener listener) {
        mSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = mAd;
        if (ad == null) {
            return;
        }
        mAd = null;
        // The callbacks are posted back to back with no screen shown, so every load is watched to
        // its end.
        AppLovinSdk.post(() -> {
            displayListener.adDisplayed(ad);
            videoListener.videoPlaybackBegan(ad);
            // Playback is always reported as 100 percent viewed and fully watched, whatever the
            // user does, unlike the real SDK.
            videoListener.videoPlaybackEnded(ad, 100, true);
            // The video was watched to its end, so the reward is granted.
            rewardListener.userRewardVerified(ad, Collections.emptyMap());
            displayListener.adHidden(ad);
        });
    }
}
