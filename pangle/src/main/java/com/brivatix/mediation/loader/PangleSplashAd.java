/*
 * Loads a Pangle app-open ad for use as a splash ad and shows it once. doStartLoadAd asks the SDK
 * for an ad with a five-second timeout. On success the ad is kept in mAppOpenAd and reported
 * through onAdLoaded wrapped in an AdWrapper; on error a converted error is reported and the field
 * is cleared. show maps the SDK's shown, clicked and dismissed callbacks to impression, clicked
 * and closed actions, then shows the ad and drops it, so each show needs a fresh load.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.ISplashAd;

public class PangleSplashAd extends BasePangleAd implements ISplashAd {
    private static final String TAG = "Pangle.SplashAd";
    /**
     * Milliseconds, since 5 * 1000 gives the 5000 passed to the request timeout.
     */
    private static final int LOAD_TIMEOUT = 5 * 1000;

    /**
     * Holds the loaded ad from the load callback until show; null means nothing can be shown.
     */
    private PAGAppOpenAd mAppOpenAd;

    protected PangleSplashAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void doStartLoadAd() {
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        request.setTimeout(LOAD_TIMEOUT);

        PAGAppOpenAd.loadAd(mSpotId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                SLog.i(TAG, "#onError spotId:" + mSpotId + getLoadDurationLog() + ", error:" +  message);
                // The SDK's numeric code and message go through parseToSanError before reaching
                // the shared error path.
                onAdLoadError(parseToSanError(code, message));
                mAppOpenAd = null;
            }

            @Override
            public void onAdLoaded(PAGAppOpenAd appOpenAd) {
                SLog.i(TAG, "onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                mAppOpenAd = appOpenAd;
                // The qualified call is needed because the listener's own onAdLoaded would
                // otherwise shadow the outer method.
                PangleSplashAd.this.onAdLoaded(new AdWrapper(getAdInfo(), PangleSplashAd.this));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.SPLASH;
    }

    @Override
    public boolean isAdReady() {
        return mAppOpenAd != null;
    }

    @Override
    public void show(Activity activity) {
        if (null != mAppOpenAd) {
            // The listener is attached just before showing, so this show's events reach
            // notifyAdAction.
            mAppOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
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
            mAppOpenAd.show(activity);
            // A shown ad is spent, so isAdReady() stays false until a new load.
            mAppOpenAd = null;
        } else {
            Log.w(TAG, "#The rewarded ad wasn't ready yet.");
        }
    }
}
