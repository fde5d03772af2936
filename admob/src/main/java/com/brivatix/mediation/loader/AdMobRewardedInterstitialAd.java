/*
 * Loads and shows one AdMob rewarded interstitial ad for a spot, turning AdMob's callbacks into
 * SDK load results and ad actions. The base class's init callback calls doStartLoadAd, which
 * passes startLoad to TaskHelper as a UICallBackTask. startLoad loads with the current top
 * activity when there is one, and otherwise with the stored context. A successful load stores the
 * ad and reports it in a FullScreenAdWrapper, while a failure clears it and reports a converted
 * error. show() attaches display and reward callbacks, asks AdMob to show the ad on the top
 * activity, then drops its reference.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

/**
 * Wraps an AdMob rewarded interstitial ad for one spot. Readiness depends only on holding a loaded
 * ad, and show() drops it, since a shown ad cannot be shown again.
 */
public class AdMobRewardedInterstitialAd extends BaseAdMobAd implements IFullScreenAd {

    private static final String TAG = "AdMob.RewardedItl";
    /**
     * Holds the loaded ad between load and show; cleared on load failure and right after show().
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;

    protected AdMobRewardedInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        RewardedInterstitialAdLoadCallback callback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Stored before the wrapper is reported, so isAdReady is already true for whoever
                // receives onAdLoaded.
                mRewardedInterstitialAd = ad;
                AdMobRewardedInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobRewardedInterstitialAd.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // Any earlier ad is dropped too, so a failed reload leaves this loader not ready.
                mRewardedInterstitialAd = null;
                onAdLoadError(parseToSanError(loadAdError));
            }
        };
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Falls back to getContext() when getRunningTopActivity returns null.
        RewardedInterstitialAd.load(activity == null ? getContext() : activity, mSpotId, getAdRequest(), callback);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return mRewardedInterstitialAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The callbacks are set on the ad object itself before show(), so they keep firing
            // after the field is cleared below.
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    SLog.d(TAG, "#onAdFailedToShow spotId:" + mSpotId);
                    // A failed display becomes an impression error; the reference is already gone
                    // by then, so a new load is needed before the next show().
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    SLog.d(TAG, "#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onAdImpression() {
                    // Only logged; AD_ACTION_IMPRESSION comes from onAdShowedFullScreenContent, so
                    // the action is sent once per display.
                    super.onAdImpression();
                    SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }
            });
            // The reward lambda reports AD_ACTION_COMPLETE, while closing is reported separately
            // as AD_ACTION_CLOSED, so a close without an earned reward gives CLOSED alone.
            mRewardedInterstitialAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity(), rewardItem -> {
                SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            });
            // Cleared right after the show request rather than in a callback, so isAdReady turns
            // false at once and a repeated show() only logs a warning.
            mRewardedInterstitialAd = null;
        } else {
            Log.w(TAG, "The rewarded interstitial ad wasn't ready yet.");
        }
    }
}
