/*
 * Loads a full-screen AppLovin interstitial through the SDK ad service and shows it in a dialog on
 * request. On success, the load callback keeps the received AppLovinAd, which makes the ad ready,
 * and hands a full-screen wrapper to the mediation layer. On failure it clears the ad and reports
 * a mapped error. Each show builds a new dialog whose listeners turn display, hide and click
 * events into shared ad actions.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.utils.log.Logger;

public class AppLovinInterstitialAd extends BaseAppLovinAd implements IFullScreenAd {
    private static final String TAG = "AppLovin.Interstitial";

    /**
     * Set by a successful load and cleared by a failed one. show does not clear it, so isAdReady
     * stays true after the ad is shown.
     */
    private AppLovinAd mInterstitialAd;
    protected AppLovinInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        // Asks the shared SDK ad service for the next ad of interstitial size. The outcome arrives
        // in the listener below.
        AppLovinSdk.getInstance(getActivityContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mInterstitialAd = appLovinAd;
                onAdLoaded(new FullScreenAdWrapper(mAdInfo, AppLovinInterstitialAd.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.i(TAG, "#onAdError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
                mInterstitialAd = null;
                onAdLoadError(parseToSanError(errorCode));
            }
        });
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // A new dialog is made on every show, bound to the current top activity if there is
            // one, so its listeners are attached fresh each time.
            AppLovinInterstitialAdDialog interstitialAd = createAppLovinInterstitialAdDialog();
            interstitialAd.showAndRender(mInterstitialAd);
        } else {
            // When not ready, no ad action is sent to listeners; only this log line is written.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @NonNull
    private AppLovinInterstitialAdDialog createAppLovinInterstitialAdDialog() {
        AppLovinInterstitialAdDialog interstitialAd = com.applovin.adview.AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivityContext()), getActivityContext());

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.d(TAG, "#onAdShowed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.d(TAG, "#onAdDismiss spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });
        interstitialAd.setAdClickListener(appLovinAd -> {
            Logger.d(TAG, "#onAdClick spotId:" + mSpotId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
        });

        // Playback start and end are only logged. percentViewed and fullyWatched are not passed
        // on.
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.d(TAG, "#videoPlaybackBegan spotId:" + mSpotId);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Logger.d(TAG, "#videoPlaybackEnded spotId:" + mSpotId);
            }
        });
        return interstitialAd;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null;
    }
}
