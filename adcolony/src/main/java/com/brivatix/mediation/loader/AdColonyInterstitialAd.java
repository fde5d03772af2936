/*
 * Loads and shows an AdColony interstitial for one spot id. doStartLoadAd, called from
 * BaseAdColonyAd.load after SDK setup, requests an interstitial whose listener stores the filled
 * ad and forwards load results and impression, click and close events to the base ad. show plays
 * the stored ad only when isAdReady holds and then marks it shown, so each instance plays at most
 * once.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.utils.log.Logger;

public class AdColonyInterstitialAd extends BaseAdColonyAd implements IFullScreenAd {

    private static final String TAG = "AdColony.Interstitial";

    /**
     * Filled ad from the last request; null before fill and after a no-fill.
     */
    private AdColonyInterstitial mInterstitialAd;
    /**
     * Set by show and never cleared in this class, so it keeps isAdReady false for this instance
     * from then on.
     */
    private boolean hasShown;

    protected AdColonyInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mInterstitialAd = ad;
                onAdLoaded(new FullScreenAdWrapper(mAdInfo, AdColonyInterstitialAd.this));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.i(TAG, "#onError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + zone.toString());
                mInterstitialAd = null;
                // No-fill maps to the generic 5001 "unknown" error through parseToSanError.
                onAdLoadError(parseToSanError());
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                Logger.d(TAG, "#onOpened spotId:" + mSpotId);
                // Opening the full-screen ad is reported as the impression.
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
        // The spot id is passed directly as the AdColony zone id.
        AdColony.requestInterstitial(mSpotId, listener);
    }

    /**
     * When not ready, only a warning is logged; no callback or error reaches listeners.
     */
    @Override
    public void show() {
        if (isAdReady()) {
            mInterstitialAd.show();
            hasShown = true;
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    /**
     * Ready means filled, not yet shown and not expired per the SDK; for example, a filled ad that
     * expires before show returns false, and show then does nothing.
     */
    @Override
    public boolean isAdReady() {
        return !hasShown && mInterstitialAd != null && !mInterstitialAd.isExpired();
    }
}
