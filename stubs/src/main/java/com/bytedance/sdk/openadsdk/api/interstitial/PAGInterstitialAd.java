/*
 * Stand-in for the Pangle SDK's interstitial: it fills any non-empty slot and plays no real ad.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener mListener;
    private boolean mShown;

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(PAGSdk.NO_FILL, "no ad for an empty slot id");
            } else {
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Plays the ad once: shown, then dismissed.
     */
    public void show(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        // Shown and dismissed are posted together with no screen, and no click is ever reported.
        PAGSdk.post(() -> {
            mListener.onAdShowed();
            mListener.onAdDismissed();
        });
    }
}
