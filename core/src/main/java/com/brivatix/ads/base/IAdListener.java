/*
 * Callbacks a loader uses to report load results and what happens to the ad afterwards.
 */
package com.brivatix.ads.base;

import com.brivatix.ads.AdError;

/**
 * The host's listener for one loader. Every call arrives on the UI thread.
 */
public interface IAdListener {

    /**
     * Per the tests, AD_ACTION_COMPLETE also reports a granted reward and a dismissed splash, and
     * AD_ACTION_IMPRESSION_ERROR reports a failed show or display.
     */
    enum AdAction {
        AD_ACTION_IMPRESSION,
        AD_ACTION_CLICKED,
        AD_ACTION_CLOSED,
        AD_ACTION_COMPLETE,
        AD_ACTION_IMPRESSION_ERROR
    }

    void onAdLoaded(AdWrapper adWrapper);

    void onAdLoadError(AdError adError);

    void onAdAction(AdAction adAction);
}
