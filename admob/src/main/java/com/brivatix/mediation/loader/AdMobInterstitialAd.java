/*
 * Loads one AdMob interstitial for a spot and shows it once on the current top activity.
 * doStartLoadAd runs startLoad as a UI callback task. The load callback stores the InterstitialAd
 * and resets hasShown on success, or clears the ad on failure, then reports to the base class.
 * show attaches a full-screen callback that turns show, dismiss, click and show-failure events
 * into shared ad actions, and then marks the ad as shown. isAdReady checks both fields, so a
 * loaded ad can be shown at most once until the next successful load.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

public class AdMobInterstitialAd extends BaseAdMobAd implements IFullScreenAd {

    private static final String TAG = "AdMob.Interstitial";
    private InterstitialAd mInterstitialAd;
    /**
     * Set right after show() is called and cleared when a new ad loads. It keeps isAdReady false
     * until then, even if showing later fails.
     */
    private boolean hasShown;

    public AdMobInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());

        InterstitialAd.load(getContext(), mSpotId, getAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                        mInterstitialAd = interstitialAd;
                        // Resetting the flag here makes a newly loaded ad showable even after the
                        // previous one was shown.
                        hasShown = false;
                        AdMobInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobInterstitialAd.this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration()
                                + ", error:" + loadAdError.getMessage());
                        // Clearing the ad on failure means an ad loaded earlier but not yet shown
                        // is no longer ready.
                        mInterstitialAd = null;
                        onAdLoadError(parseToSanError(loadAdError));
                    }
                });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }


    @Override
    public boolean isAdReady() {
        // Example: after a load this is true. After show, hasShown makes it false even though
        // mInterstitialAd is still held. A failed load clears the ad, so it stays false.
        return mInterstitialAd != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            SLog.d(TAG, "#onAdFailedToShow spotId:" + mSpotId);
                            // Reported as an impression error; this callback does not start a new
                            // load.
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
                            // The impression is reported when the content is shown, while
                            // onAdImpression below only logs.
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            SLog.d(TAG, "#onAdDismiss spotId:" + mSpotId);
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                        }
                    };

            // The callback is set before show so that events fired while the ad is being shown are
            // not missed.
            mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shown on whichever activity is tracked as running on top at this moment.
            mInterstitialAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
            hasShown = true;
        } else {
            // Calling show when the ad is not ready only logs a warning; no listener is notified.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }

    }

}
