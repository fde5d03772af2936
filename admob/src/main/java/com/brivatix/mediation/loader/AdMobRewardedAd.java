/*
 * Loads and shows one AdMob rewarded ad for a spot, and turns AdMob's load, display and reward
 * callbacks into this SDK's load results and ad actions. Loading starts from the base class's init
 * callback, which calls doStartLoadAd. That method hands startLoad to TaskHelper as a
 * UICallBackTask, and the load callback either stores the ad and reports it inside a
 * FullScreenAdWrapper or reports a converted error. show() attaches the display callbacks, shows
 * the ad on the current top activity and then marks it shown, so readiness depends on both the
 * held ad and the shown flag.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

public class AdMobRewardedAd extends BaseAdMobAd implements IFullScreenAd {

    private static final String TAG = "AdMob.Rewarded";
    /**
     * Set on a successful load and cleared on a failed one; null means there is nothing to show.
     */
    private RewardedAd mRewardedAd;
    /**
     * Only ever set to true, in show(); once set, isAdReady returns false for the rest of this
     * object's life.
     */
    private boolean hasShown;

    public AdMobRewardedAd(Context context, String spotId) {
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
        RewardedAd.load(getContext(), mSpotId, getAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());

                // Stored before the wrapper is reported, so isAdReady already holds true for
                // whoever receives onAdLoaded.
                mRewardedAd = rewardedAd;
                AdMobRewardedAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobRewardedAd.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());

                mRewardedAd = null;
                // parseToSanError maps AdMob's error code to an SDK AdError; for example, a
                // no-fill code becomes AdError.NO_FILL.
                onAdLoadError(parseToSanError(loadAdError));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        return !hasShown && mRewardedAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Attached before show() so that every display event reaches these handlers.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    SLog.d(TAG, "#onAdFailedToShow spotId:" + mSpotId);
                    // A failed display is reported as an impression error; hasShown is still set
                    // after the show request, so this ad is not offered again.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    SLog.d(TAG, "#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onAdImpression() {
                    // Only logged; the impression action is sent from onAdShowedFullScreenContent
                    // instead, so it goes out once per display.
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
            // The reward listener reports AD_ACTION_COMPLETE, while closing is reported separately
            // as AD_ACTION_CLOSED, so a close without an earned reward yields CLOSED alone.
            mRewardedAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }
            });
            // Set right after the show request and before any callback reports the outcome, so a
            // second show() is refused even while the first ad is still on screen.
            hasShown = true;
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
