/*
 * Loads and shows a Mintegral interstitial video. doStartLoadAd needs a running top activity,
 * creates an MBInterstitialVideoHandler from the spot id's placement and unit parts, and stores it
 * only when the video itself has loaded. show plays the ad at most once per instance: hasShown is
 * set before the SDK show call, so isAdReady reports false afterwards. SDK playback events are
 * forwarded as framework ad actions.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.utils.log.Logger;

public class MintegralInterstitialVideoAd extends BaseMintegralAd implements IFullScreenAd {

    private static final String TAG = "Mintegral.Interstitial";

    /**
     * Non-null only after onVideoLoadSuccess; cleared by onVideoLoadFail.
     */
    private MBInterstitialVideoHandler mInterstitialHandler;
    /**
     * Nothing resets this flag, so after show this instance stays not ready even if another load
     * succeeds.
     */
    private boolean hasShown;

    public MintegralInterstitialVideoAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        // Only checked for null; the handler below is built with getContext(), not with this
        // activity. With no activity on top, the load fails with PARAMETER_ERROR.
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        if (activity == null) {
            Logger.i(TAG, "#onAdLoadError spotId:" + mSpotId + getLoadDurationLog() + ", error:activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }

        MBInterstitialVideoHandler interstitialHandler = new MBInterstitialVideoHandler(getContext(),
            getRealPlacementId(mSpotId), getUnitId(mSpotId));
        interstitialHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // Only logs; the ad is reported loaded when the video finishes loading in
                // onVideoLoadSuccess.
                Logger.d(TAG, "#onLoadSuccess spotId:" + mSpotId);
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // The handler is stored before onAdLoaded, so anyone reacting to the load already
                // sees isAdReady as true.
                mInterstitialHandler = interstitialHandler;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), MintegralInterstitialVideoAd.this));
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
                mInterstitialHandler = null;
                onAdLoadError(parseToSanError(error));
                Logger.i(TAG, "#onInterstitialLoadFail spotId:" + mSpotId + getLoadDurationLog() + ", error:" + error);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onAdShow spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                Logger.d(TAG, "#onAdClose spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String error) {
                Logger.d(TAG, "#onShowFail spotId:" + mSpotId);
                // A show failure is reported as an impression error; hasShown stays true, so show
                // cannot be retried on this instance.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onVideoAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onVideoComplete spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Only logged; closing is already reported by onAdClose.
                Logger.d(TAG, "#onAdCloseWithIVReward spotId:" + mSpotId);
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onEndcardShow spotId:" + mSpotId);
            }
        });
        interstitialHandler.load();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialHandler != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The flag is set before the SDK call, so a second show on this instance logs a
            // warning instead of playing again.
            hasShown = true;
            mInterstitialHandler.show();
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
