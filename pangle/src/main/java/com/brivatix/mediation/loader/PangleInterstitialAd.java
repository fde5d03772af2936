/*
 * Loads a Pangle interstitial for the spot and shows it on the activity that
 * CommonActivityLifecycle reports as running on top. A successful load stores the SDK ad object
 * and reports it wrapped in FullScreenAdWrapper. A failed load clears the ad and reports the code
 * through parseToSanError. show() attaches the interaction listener just before display, so show,
 * click and dismiss from that showing become SAN impression, clicked and closed actions.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

/**
 * Full-screen interstitial. The loaded ad is held until show() is called, which drops it since a
 * shown ad is spent, and isAdReady() just checks that reference.
 */
public class PangleInterstitialAd extends BasePangleAd implements IFullScreenAd {

    private static final String TAG = "Pangle.Interstitial";

    /**
     * Null before the first load, after a load error and after show().
     */
    private PAGInterstitialAd mInterstitialAd;

    protected PangleInterstitialAd(Context context, String id) {
        super(context, id);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#doStartLoadAd spotId:" + getSpotId());
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(mSpotId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                SLog.i(TAG, "#onError spotId:" + mSpotId + getLoadDurationLog() + ", error:" + message);
                // Cleared so that a failed reload does not leave an older ad reported as ready.
                mInterstitialAd = null;
                onAdLoadError(parseToSanError(code, message));
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mInterstitialAd = pagInterstitialAd;
                PangleInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), PangleInterstitialAd.this));
            }
        });
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The listener is attached per showing, right before show, and forwards that showing's
            // events to notifyAdAction.
            mInterstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void onAdClicked() {
                    SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissed() {
                    SLog.d(TAG, "#onAdDismissed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }
            });
            // The ad is displayed on whichever activity CommonActivityLifecycle reports as running
            // on top at this moment.
            mInterstitialAd.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
            // Dropping the reference makes isAdReady false, so a second show() without a new load
            // only logs a warning.
            mInterstitialAd = null;
        } else {
            // The not-ready case only logs. No listener or action is notified.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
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
