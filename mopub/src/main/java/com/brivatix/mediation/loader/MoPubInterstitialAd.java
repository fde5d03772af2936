/*
 * Loads and shows one MoPub interstitial as an IFullScreenAd. doStartLoadAd needs a foreground
 * activity and fails with PARAMETER_ERROR when there is none. Otherwise it creates the
 * interstitial with a listener that stores it on load and destroys and clears it on failure. The
 * listener reports shown as an impression, clicked as a click and dismissed as a close. show plays
 * the stored ad only when isAdReady is true, then sets hasShown so this object never reports ready
 * again.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

public class MoPubInterstitialAd extends BaseMoPubAd implements IFullScreenAd {

    private static final String TAG = "MoPub.Interstitial";
    /**
     * Assigned only in onInterstitialLoaded; null until a load succeeds and after a failure.
     */
    private MoPubInterstitial mInterstitialAd;
    /**
     * Once set by show, isAdReady stays false for this object; nothing in this class sets it back.
     */
    private boolean hasShown;

    public MoPubInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + this.getSpotId());
        // The MoPubInterstitial constructor takes an Activity, so the foreground activity is
        // required here instead of the ad's context.
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();

        if (activity == null) {
            SLog.i(TAG, "#onAdLoadError spotId:" + this.getSpotId() + this.getLoadDurationLog()
                    + ", error:" + "activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }

        MoPubInterstitial interstitialAd = new MoPubInterstitial(activity, this.getSpotId());

        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Stored before onAdLoaded so that isAdReady can already return true inside that
                // callback.
                mInterstitialAd = interstitial;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), MoPubInterstitialAd.this));
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + getLoadDurationLog());
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The failed interstitial is destroyed, so it lets go of the activity.
                interstitial.destroy();
                mInterstitialAd = null;
                onAdLoadError(parseToSanError(errorCode));
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + getSpotId() + getLoadDurationLog()
                        + ", error:" + errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                SLog.d(TAG, "#onInterstitialShown spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                SLog.d(TAG, "#onInterstitialClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                SLog.d(TAG, "#onAdDismiss spotId:" + getSpotId());
                // Dismissal is reported as a close. The ad cannot be shown again afterwards, so it
                // is destroyed and lets go of the activity.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                interstitial.destroy();
            }
        });
        // Keywords are set before load() so they go with this request.
        interstitialAd.setKeywords("k_gp:" + (mIsInstallFromGp ? "yes" : "no"));
        interstitialAd.load();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // All three must hold: a loaded instance, MoPub's own readiness check, and no earlier show
        // through this object.
        return mInterstitialAd != null && mInterstitialAd.isReady() && !hasShown;
    }

    @Override
    public void show() {
        if (this.isAdReady()) {
            mInterstitialAd.show();
            // Set right after show(), so a second show call only logs a warning.
            hasShown = true;
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
