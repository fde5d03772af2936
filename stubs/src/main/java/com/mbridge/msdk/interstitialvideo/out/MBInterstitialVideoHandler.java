/*
 * Stand-in for the Mintegral (MBridge) SDK's interstitial video: it fills any non-empty ids and
 * plays no real video.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    private final MBridgeIds mIds = new MBridgeIds();
    private final String mPlacementId;
    private final String mUnitId;
    private InterstitialVideoListener mListener;
    private boolean mReady;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        mPlacementId = placementId;
        mUnitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    /**
     * The campaign arrives first and its video after it, each in its own callback.
     */
    public void load() {
        final String error = MBridgeSDK.checkIds(mPlacementId, mUnitId);
        MBridgeSDK.post(() -> {
            if (error != null) {
                mListener.onVideoLoadFail(mIds, error);
                return;
            }
            mListener.onLoadSuccess(mIds);
            MBridgeSDK.post(() -> {
                mReady = true;
                mListener.onVideoLoadSuccess(mIds);
            });
        });
    }

    /**
     * Plays the video to its end, then closes. A shown ad is no longer ready.
     */
    public void show() {
        if (!mReady) {
            MBridgeSDK.post(() -> mListener.onShowFail(mIds, "no video is ready"));
            return;
        }
        mReady = false;
        MBridgeSDK.post(() -> {
            mListener.onAdShow(mIds);
            mListener.onVideoComplete(mIds);
            mListener.onAdClose(mIds, new RewardInfo());
        });
    }
}
