/*
 * Loads and shows a Mintegral rewarded video as a full-screen ad for the mediation layer.
 * doStartLoadAd builds a new SDK handler for the spot, attaches a listener and starts loading. The
 * listener keeps the handler only once the video itself has loaded, and passes load results and
 * playback events to the base class. isAdReady and show both read that stored handler, so show
 * plays only after a successful video load, and a given handler is played at most once through
 * this class.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.utils.log.Logger;

public class MintegralRewardedAd extends BaseMintegralAd implements IFullScreenAd {
    private static final String TAG = "Mintegral.Rewarded";
    // Set only once a video has finished loading, and dropped once it is shown
    private MBRewardVideoHandler mMBRewardVideoHandler;

    public MintegralRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        // A fresh handler is built on every load, using the placement and unit ids that the base
        // class derives from mSpotId.
        MBRewardVideoHandler mbRewardVideoHandler = new MBRewardVideoHandler(getContext(),
                getRealPlacementId(mSpotId), getUnitId(mSpotId));
        mbRewardVideoHandler.playVideoMute(2);
        mbRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // Only logged: the ad is not reported as loaded until onVideoLoadSuccess says the
                // video itself is ready.
                Logger.d(TAG, "#onLoadSuccess spotId:" + mSpotId + getLoadDurationLog());
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // Storing the handler before onAdLoaded means any listener reacting to the load
                // already sees isAdReady return true.
                mMBRewardVideoHandler = mbRewardVideoHandler;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), MintegralRewardedAd.this));
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
                // Clearing the handler keeps isAdReady false after a failed load.
                mMBRewardVideoHandler = null;
                onAdLoadError(parseToSanError(error));
                Logger.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + getLoadDurationLog() + ", error:" + error);
            }

            // The playback callbacks below are each forwarded as an AdAction, while onEndcardShow
            // is only logged.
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
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onEndcardShow spotId:" + mSpotId);
            }
        });
        mbRewardVideoHandler.setRewardPlus(true);
        // Loading starts only after the listener is attached, so no load callback can arrive
        // unhandled.
        mbRewardVideoHandler.load();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        return mMBRewardVideoHandler != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            mMBRewardVideoHandler.show();
            // A shown video is spent: dropping the handler keeps isAdReady false until a new load.
            mMBRewardVideoHandler = null;
        } else {
            // With no loaded video, nothing is played and no ad action is sent.
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
