/*
 * Loads and shows an AdColony rewarded ad for one spot id, using the SDK's interstitial request
 * with an ad options object. doStartLoadAd, called from BaseAdColonyAd.load after SDK setup,
 * stores the filled ad and forwards load results and impression, click and close events to the
 * base ad. show registers a reward listener that reports completion, then plays the ad and marks
 * it shown, so each instance plays at most once.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.utils.log.Logger;

public class AdColonyRewardedAd extends BaseAdColonyAd implements IFullScreenAd {

    private static final String TAG = "AdColony.RewardedAd";
    /**
     * The rewarded ad is an AdColonyInterstitial; null before fill and after a no-fill.
     */
    private AdColonyInterstitial mRewardedAd;
    /**
     * Set by show and never cleared here, so after one show isAdReady stays false.
     */
    private boolean hasShown;

    protected AdColonyRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);

        // A freshly constructed options object is sent with the request, with no settings changed.
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mRewardedAd = ad;
                onAdLoaded(new FullScreenAdWrapper(mAdInfo, AdColonyRewardedAd.this));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.i(TAG, "#onError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + zone.toString());
                mRewardedAd = null;
                // No-fill maps to the generic 5001 "unknown" error.
                onAdLoadError(parseToSanError());
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                Logger.d(TAG, "#onOpened spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                Logger.d(TAG, "#onClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                Logger.d(TAG, "#onClosed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
                Logger.d(TAG, "#onLeftApplication spotId:" + mSpotId);
            }
        };
        AdColony.requestInterstitial(mSpotId, listener, adOptions);
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The reward listener is registered through a static AdColony call before show so it
            // is in place when playback grants the reward; each rewarded show replaces the
            // previously registered listener.
            AdColony.setRewardListener(reward -> {
                Logger.d(TAG, "#onReward spotId:" + mSpotId);
                // A granted reward is reported as AD_ACTION_COMPLETE.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            });
            mRewardedAd.show();
            hasShown = true;
        } else {
            // Not ready: only a warning is logged, and no reward listener is registered.
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    /**
     * Same readiness rule as the interstitial: filled, not yet shown and not expired.
     */
    @Override
    public boolean isAdReady() {
        return !hasShown && mRewardedAd != null && !mRewardedAd.isExpired();
    }
}
