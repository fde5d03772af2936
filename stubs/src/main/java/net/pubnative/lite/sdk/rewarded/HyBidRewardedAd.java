/*
 * Stand-in for the HyBid (PubNative) SDK's rewarded ad: it fills any non-empty zone and plays
 * no real ad.
 */
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

public class HyBidRewardedAd {

    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final String mZoneId;
    private final Listener mListener;
    private boolean mReady;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public void load() {
        final Throwable error = HyBid.checkZone(mZoneId);
        HyBid.post(() -> {
            if (error != null) {
                mListener.onRewardedLoadFailed(error);
            } else {
                mReady = true;
                mListener.onRewardedLoaded();
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Plays the ad to its end: opened, the reward, then closed. A shown ad is no longer ready.
     */
    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        // Nothing plays: opened, reward and closed come in one main-thread task, whereas HyBid
        // grants the reward only after the video is watched.
        HyBid.post(() -> {
            mListener.onRewardedOpened();
            mListener.onReward();
            mListener.onRewardedClosed();
        });
    }

    public void destroy() {
        mReady = false;
    }
}
