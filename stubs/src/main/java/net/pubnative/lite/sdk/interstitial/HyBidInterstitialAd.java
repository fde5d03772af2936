/*
 * Stand-in for the HyBid (PubNative) SDK's interstitial: it fills any non-empty zone and plays
 * no real ad.
 */
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

public class HyBidInterstitialAd {

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final String mZoneId;
    private final Listener mListener;
    private boolean mReady;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public void load() {
        final Throwable error = HyBid.checkZone(mZoneId);
        HyBid.post(() -> {
            if (error != null) {
                mListener.onInterstitialLoadFailed(error);
            } else {
                mReady = true;
                mListener.onInterstitialLoaded();
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shows the ad: impression, then dismissal. A shown ad is no longer ready.
     */
    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        // Nothing is shown: impression and dismissal come in one main-thread task, whereas HyBid
        // opens a full-screen ad that stays until the user closes it.
        HyBid.post(() -> {
            mListener.onInterstitialImpression();
            mListener.onInterstitialDismissed();
        });
    }

    public void destroy() {
        mReady = false;
    }
}
