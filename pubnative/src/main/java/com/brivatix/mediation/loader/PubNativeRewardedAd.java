/*
 * Rewarded-video adapter around HyBidRewardedAd. After init, startLoad runs on the UI thread and
 * builds a new instance whose listener maps SDK events to load results and ad actions. A reward is
 * reported as a completion. Readiness comes from the SDK's isReady on the current instance, and
 * show calls the SDK only when it is ready.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

/**
 * PubNative SDK激励视频适配器
 */
public class PubNativeRewardedAd extends BasePubNativeAd implements IFullScreenAd {

    private static final String TAG = "PubNative.Rewarded";

    private HyBidRewardedAd mRewarded;

    public PubNativeRewardedAd(Context context, String spotId) {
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
        // The field is assigned before load() runs, so callbacks and isAdReady refer to the
        // instance created by the latest load.
        mRewarded = new HyBidRewardedAd(getContext(), mSpotId, new HyBidRewardedAd.Listener() {

            @Override
            public void onRewardedLoaded() {
                SLog.i(TAG, "#onRewardedLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), PubNativeRewardedAd.this));
            }

            @Override
            public void onRewardedLoadFailed(final Throwable error) {
                SLog.i(TAG, "#onRewardedLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration()
                        + ", error:" + error.toString());
                // Clearing the field on failure makes isAdReady false until a later load succeeds.
                mRewarded = null;
                onAdLoadError(parseToSanError(error));
            }

            @Override
            public void onRewardedOpened() {
                SLog.d(TAG, "#onRewardedOpened spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onRewardedClosed() {
                SLog.d(TAG, "#onRewardedAdClosed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                // The closed instance is destroyed but left in the field, so readiness afterwards
                // depends on what the SDK's isReady reports for it.
                if (mRewarded != null) {
                    mRewarded.destroy();
                }
            }

            @Override
            public void onRewardedClick() {
                SLog.d(TAG, "#onRewardedClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onReward() {
                SLog.d(TAG, "#onReward spotId:" + mSpotId);
                // The reward callback is passed on as AD_ACTION_COMPLETE. It is separate from
                // AD_ACTION_CLOSED, which fires when the ad is closed.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }
        });
        mRewarded.load();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        return mRewarded != null && mRewarded.isReady();
    }

    @Override
    public void show() {
        // If the ad is not ready, only a warning is logged and no listener is notified.
        if (isAdReady()) {
            mRewarded.show();
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
