/*
 * Stand-in for the AppLovin SDK's interstitial dialog: it plays the ad it is given to its end
 * (displayed, video began and ended, hidden), with no real content.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdVideoPlaybackListener mVideoListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    /**
     * Nothing on the stand-in's screen is clickable, so this listener is never told.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        mVideoListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        AppLovinSdk.post(() -> {
            mDisplayListener.adDisplayed(ad);
            mVideoListener.videoPlaybackBegan(ad);
            // The dialog always reports the video as fully watched at 100 percent, with nothing on
            // screen.
            mVideoListener.videoPlaybackEnded(ad, 100, true);
            mDisplayListener.adHidden(ad);
        });
    }
}
