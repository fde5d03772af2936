/*
 * Loads and exposes an AdColony banner view for one spot id. BaseAdColonyAd.load configures the
 * SDK and then calls doStartLoadAd, which requests a view with a listener; the listener stores the
 * filled view in mAdView and forwards load results and impression, click and close events to the
 * base ad. getAdView and isAdReady both read mAdView, so the ad counts as ready from fill until a
 * later not-filled callback clears it.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.utils.log.Logger;

public class AdColonyBannerAd extends BaseAdColonyAd implements IBannerAd {

    private static final String TAG = "AdColony.BannerAd";
    /**
     * Holds the last filled view; null before fill and after a not-filled response.
     */
    private AdColonyAdView mAdView;

    protected AdColonyBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mAdView = ad;
                // The wrapper carries this instance, so callers reach the stored view through
                // getAdView once this callback has run.
                onAdLoaded(new BannerAdWrapper(mAdInfo, AdColonyBannerAd.this));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.i(TAG, "#onError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + zone.getZoneID());
                mAdView = null;
                // Every no-fill is reported as the same generic error, code 5001 "unknown",
                // whatever the zone.
                onAdLoadError(parseToSanError());
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                super.onOpened(ad);
                Logger.d(TAG, "#onOpened spotId:" + mSpotId);
                // AdColony's opened callback is what counts as the banner impression.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                super.onClicked(ad);
                Logger.d(TAG, "#onAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                super.onClosed(ad);
                Logger.d(TAG, "#onClosed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                super.onLeftApplication(ad);
                Logger.d(TAG, "#onLeftApplication spotId:" + mSpotId);
            }
        };
        // The request always asks for the fixed AdColonyAdSize.BANNER and passes the spot id as
        // the zone id.
        AdColony.requestAdView(mSpotId, listener, AdColonyAdSize.BANNER);
    }

    @Override
    public AdSize getAdSize() {
        return mAdInfo.getAdSize();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    /**
     * Unlike the full-screen loaders there is no shown flag, so the view stays ready for as long
     * as it is held.
     */
    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }
}
