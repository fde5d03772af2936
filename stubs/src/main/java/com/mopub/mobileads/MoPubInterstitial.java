/*
 * Stand-in for the MoPub SDK's interstitial: it fills any non-empty ad unit and plays no real ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.common.MoPub;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * The stand-in has no ads to target, so it takes the keywords and leaves them.
     */
    public void setKeywords(String keywords) {
    }

    public void load() {
        MoPub.post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            } else {
                mReady = true;
                mListener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shows the ad: shown, then dismissed. A shown ad is no longer ready.
     */
    public void show() {
        // Returns nothing here; MoPub's show returns a boolean that is false when no ad is ready.
        if (!mReady) {
            return;
        }
        mReady = false;
        MoPub.post(() -> {
            mListener.onInterstitialShown(this);
            mListener.onInterstitialDismissed(this);
        });
    }

    /**
     * Releases the ad: it is no longer ready and lets go of its listener.
     */
    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
