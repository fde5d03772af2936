/*
 * Interstitial adapter around HyBidInterstitialAd. After init, startLoad runs on the UI thread,
 * destroys any earlier instance, creates a new one with a listener, and loads it. The listener
 * turns SDK events into load results and ad actions. show is gated by isAdReady and marks the ad
 * as shown, so one loaded interstitial is shown at most once.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

/**
 * PubNative SDK插屏适配器
 */
public class PubNativeInterstitialAd extends BasePubNativeAd implements IFullScreenAd {

    private static final String TAG = "PubNative.Interstitial";

    private HyBidInterstitialAd mInterstitial;

    /**
     * Set only in show and never cleared here, so after one show isAdReady stays false for this
     * adapter object.
     */
    private boolean hasShown;

    public PubNativeInterstitialAd(Context context, String spotId) {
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
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        // The callbacks read the mInterstitial field, so they act on whichever instance the latest
        // load created. An earlier instance is destroyed before it is replaced.
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        // The field is assigned before load() runs, so the callbacks below can reach this instance
        // through mInterstitial.
        mInterstitial = new HyBidInterstitialAd(getContext(), mSpotId, new HyBidInterstitialAd.Listener() {

            @Override
            public void onInterstitialLoaded() {
                SLog.i(TAG, "#onInterstitialLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), PubNativeInterstitialAd.this));
            }

            @Override
            public void onInterstitialLoadFailed(final Throwable error) {
                SLog.i(TAG, "#onInterstitialLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration()
                        + ", error:" + error.toString());
                // Clearing the field makes isAdReady false and stops the dismiss callback from
                // touching a failed instance.
                mInterstitial = null;
                onAdLoadError(parseToSanError(error));
            }

            @Override
            public void onInterstitialImpression() {
                SLog.d(TAG, "#onInterstitialShown spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onInterstitialDismissed() {
                SLog.d(TAG, "#onAdDismiss spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                // The dismissed instance is destroyed but stays in the field. isAdReady is then
                // kept false by hasShown, which show has already set.
                if (mInterstitial != null) {
                    mInterstitial.destroy();
                }
            }

            @Override
            public void onInterstitialClick() {
                SLog.d(TAG, "#onInterstitialClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }
        });
        mInterstitial.load();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // The SDK's own isReady is checked as well, because a successful load callback alone does
        // not set any local flag.
        return mInterstitial != null && mInterstitial.isReady() && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            mInterstitial.show();
            // Set after show() returns, so a second show call from inside an SDK callback during
            // show would still pass the readiness check.
            hasShown = true;
        } else {
            // A call that is not ready only logs a warning. No listener callback or error is
            // produced.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
