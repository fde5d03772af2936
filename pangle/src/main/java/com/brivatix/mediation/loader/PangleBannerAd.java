/*
 * Loads a Pangle banner for the spot and exposes the SDK's banner view through IBannerAd.
 * doStartLoadAd builds a request whose size is chosen from the AdInfo height. On success it stores
 * the view, reports it wrapped in BannerAdWrapper, and attaches a listener that turns show, click
 * and dismiss into SAN impression, clicked and closed actions. Readiness means only that a view is
 * held, and a load error clears it.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;

public class PangleBannerAd extends BasePangleAd implements IBannerAd {

    private static final String TAG = "Pangle.BannerAd";

    /**
     * Holds the view from the last successful load. It is null before the first load and after a
     * failed one.
     */
    private View mBannerView;

    protected PangleBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        PAGBannerRequest bannerRequest = new PAGBannerRequest(getPangleAdSize());
        PAGBannerAd.loadAd(mSpotId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                SLog.i(TAG, "#onError spotId:" + mSpotId + getLoadDurationLog() + ", error:" + message);
                // Clearing the view makes isAdReady false after a failed reload, even if an
                // earlier banner had loaded.
                mBannerView = null;
                onAdLoadError(parseToSanError(code, message));
            }

            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                // Stored before notifying, so a listener reacting to the load finds the view.
                mBannerView = pagBannerAd.getBannerView();
                // The view is already stored when onAdLoaded runs, so listeners can call
                // getAdView.
                PangleBannerAd.this.onAdLoaded(new BannerAdWrapper(getAdInfo(), PangleBannerAd.this));
                // Maps the banner's show, click and dismiss callbacks to the SAN impression,
                // clicked and closed actions for this loaded banner.
                pagBannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        SLog.i(TAG, "#onAdShowed spotId:" + mSpotId + getLoadDurationLog());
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
            }
        });
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    private PAGBannerSize getPangleAdSize() {
        // Only the height is compared. A height of 250 requests 300x250, 90 requests 728x90, and
        // any other height, such as 50 or 60, requests 320x50.
        if (getAdSize().getHeight() == 250) {
            return PAGBannerSize.BANNER_W_300_H_250;
        } else if (getAdSize().getHeight() == 90) {
            return PAGBannerSize.BANNER_W_728_H_90;
        } else {
            return PAGBannerSize.BANNER_W_320_H_50;
        }
    }

    @Override
    public View getAdView() {
        return mBannerView;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        // True once a banner view is held. Because the view is never cleared after display, a
        // shown banner still counts as ready.
        return mBannerView != null;
    }
}
