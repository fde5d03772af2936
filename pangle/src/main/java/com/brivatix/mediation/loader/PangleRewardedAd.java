/*
 * Loads a Pangle rewarded ad for the spot and shows it on the activity reported as running on top.
 * A successful load stores the SDK ad and reports it through FullScreenAdWrapper. A load error
 * clears the ad and reports the code mapped by parseToSanError. During a showing, show, click and
 * dismiss are forwarded as impression, clicked and closed actions, and an earned reward is
 * forwarded as AD_ACTION_COMPLETE.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

/**
 * Rewarded full-screen ad. As with the interstitial, the loaded ad is kept until show(), which
 * hooks up the listener and then drops the spent ad.
 */
public class PangleRewardedAd extends BasePangleAd implements IFullScreenAd {

    private static final String TAG = "Pangle.RewardedAd";

    /**
     * Null before the first load, after a load error and after show().
     */
    private PAGRewardedAd mRewardedAd;

    protected PangleRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(mSpotId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + getLoadDurationLog() + ", error:" + message);
                // Cleared so that a failed reload does not leave an older ad reported as ready.
                mRewardedAd = null;
                onAdLoadError(parseToSanError(code, message));
            }

            @Override
            public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                mRewardedAd = pagRewardedAd;
                PangleRewardedAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), PangleRewardedAd.this));
            }
        });
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The listener is attached per showing, just before display, so the reward and other
            // events of this showing reach notifyAdAction.
            mRewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void onAdClicked() {
                    SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissed() {
                    SLog.d(TAG, "#onAdDismissed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void onUserEarnedRewardFail(int code, String msg) {
                    // A failed reward is only logged. Listeners hear nothing, so no COMPLETE
                    // action is sent for that showing.
                    SLog.d(TAG, "#onUserEarnedRewardFail spotId:" + mSpotId);
                }
            });
            // Displayed on whichever activity CommonActivityLifecycle reports as running on top at
            // this moment.
            mRewardedAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
            // Dropping the reference makes isAdReady false, so another show() needs a new load
            // first.
            mRewardedAd = null;
        } else {
            // The not-ready case only logs. Nothing is notified.
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // True only between a successful load and the next show() or load error.
        return mRewardedAd != null;
    }
}
