/*
 * Wraps an AppLovin incentivized interstitial as a rewarded full-screen ad. The base load runs SDK
 * initialization and then calls doStartLoadAd, which creates and preloads a fresh interstitial and
 * reports the outcome through onAdLoaded or a mapped load error. show displays that interstitial
 * and turns its reward, display and click callbacks into ad actions, while playback callbacks are
 * only logged. isAdReady ties the two together through the hasShown flag and the SDK's own
 * readiness check.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.utils.log.Logger;

import java.util.Map;

/**
 * Rewarded loader. Readiness comes from the incentivized interstitial itself and from whether show
 * has been called.
 */
public class AppLovinRewardedAd extends BaseAppLovinAd implements IFullScreenAd {
    private static final String TAG = "AppLovin.RewardedAd";

    /**
     * Stays null until the first load, so isAdReady returns false before then. Each load
     * overwrites it with a new instance.
     */
    private AppLovinIncentivizedInterstitial mRewarded;
    /**
     * Checked first in isAdReady. show sets it on every call, whatever the ad state.
     */
    private boolean hasShown;
    protected AppLovinRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        // The base class calls this from its init listener, which can run synchronously on the
        // thread that called load when the SDK is already enabled. Unlike the banner loader, this
        // method does not switch to the UI thread.
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        // Each load creates a new incentivized interstitial, which replaces the previous one.
        mRewarded = AppLovinIncentivizedInterstitial.create(getActivityContext());
        // Exactly one of the two callbacks below settles the load started here.
        mRewarded.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // No ad object is kept. isAdReady asks mRewarded directly.
                onAdLoaded(new FullScreenAdWrapper(mAdInfo, AppLovinRewardedAd.this));
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // For example, errorCode 204 reports NO_FILL and 503 reports SERVER_ERROR, while
                // 400 falls through to the generic 5001 error.
                onAdLoadError(parseToSanError(errorCode));
                Logger.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
            }
        });
    }

    @Override
    public void show() {
        // This is false both before any load and after an earlier call to show, so a second call
        // to show only logs a warning.
        if (isAdReady()) {
            // The activity is looked up again at show time, so it can differ from the one used
            // when the ad was created.
            mRewarded.show(getActivityContext(), new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    Logger.d(TAG, "#userRewardVerified spotId:" + mSpotId);
                    // Only a verified reward reports AD_ACTION_COMPLETE. Over-quota, rejected,
                    // failed-validation and declined outcomes are only logged.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                    Logger.d(TAG, "#userOverQuota spotId:" + mSpotId);
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                    Logger.d(TAG, "#userRewardRejected spotId:" + mSpotId);
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                    Logger.d(TAG, "#validationRequestFailed spotId:" + mSpotId);
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    Logger.d(TAG, "#userDeclinedToViewAd spotId:" + mSpotId);
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    Logger.d(TAG, "#videoPlaybackBegan spotId:" + mSpotId);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    // percentViewed and fullyWatched are logged only. Completion is reported from
                    // userRewardVerified, not from how much of the video was watched.
                    Logger.d(TAG, "#videoPlaybackEnded spotId:" + mSpotId);
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    Logger.d(TAG, "#adDisplayed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    Logger.d(TAG, "#adHidden spotId:" + mSpotId);
                    // A hide is the only close signal. hasShown is already set at this point, so
                    // the instance stays not ready until a reload creates a new interstitial and
                    // hasShown is cleared.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }
            }, appLovinAd -> {
                // This fourth argument is the click listener, the last callback handed to the
                // SDK's show call.
                Logger.d(TAG, "#adClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            });
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
        // This is set even when nothing was shown, so after any call to show, isAdReady returns
        // false.
        hasShown = true;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // All three must hold: show not yet called, an interstitial created, and the SDK reporting
        // it ready to display.
        return !hasShown && mRewarded != null && mRewarded.isAdReadyToDisplay();
    }
}
