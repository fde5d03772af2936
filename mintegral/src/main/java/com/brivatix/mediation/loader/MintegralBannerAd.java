/*
 * Loads a Mintegral banner after the base class has initialized the SDK. It builds an MBBannerView
 * sized from the requested AdSize and maps the SDK's callbacks to the framework's load result and
 * ad actions. The view is kept in mBannerView only on a successful load. isAdReady and getAdView
 * both read that field, so the ad counts as ready only once the view is stored.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;
import com.brivatix.mediation.helper.MintegralHelper;
import com.brivatix.utils.log.Logger;

public class MintegralBannerAd extends BaseMintegralAd implements IBannerAd {

    private static final String TAG = "Mintegral.BannerAd";

    /**
     * Set in onLoadSuccessed and cleared in onLoadFailed; it is both the readiness flag and the
     * view handed to callers.
     */
    private MBBannerView mBannerView;

    public MintegralBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId + ", adSize:" + getAdSize().toString());

        // The new view stays local until the SDK reports success, so a failed load never exposes a
        // half-loaded view.
        final MBBannerView mbBannerView = new MBBannerView(getContext());
        mbBannerView.init(getMBAdSize(), getRealPlacementId(mSpotId), getUnitId(mSpotId));
        mbBannerView.setAllowShowCloseBtn(true);
        // The layout size in pixels comes from the Mintegral size in dp: for BANNER at density 2,
        // 320x50 dp becomes 640x100 px.
        mbBannerView.setLayoutParams(new FrameLayout.LayoutParams(MintegralHelper.dip2px(getMBAdSize().getWidth()),
            MintegralHelper.dip2px(getMBAdSize().getHeight())));

        mbBannerView.setBannerAdListener(new BannerAdListener() {

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
                Logger.i(TAG, "#onLoadFailed spotId:" + mSpotId + getLoadDurationLog() + ", error:" + error);
                // Also drops a view kept from an earlier successful load, so isAdReady turns
                // false.
                mBannerView = null;
                onAdLoadError(parseToSanError(error));
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                Logger.i(TAG, "#onLoadSuccessed spotId:" + mSpotId + getLoadDurationLog());
                mBannerView = mbBannerView;
                onAdLoaded(new BannerAdWrapper(getAdInfo(), MintegralBannerAd.this));
            }

            // Full-screen open and close events are not forwarded to the framework.
            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onLeaveApp spotId:" + mSpotId);

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);

            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onLogImpression spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                Logger.d(TAG, "#onCloseBanner spotId:" + mSpotId);
                // Closing through the close button enabled above is reported as AD_ACTION_CLOSED;
                // the stored view is not cleared.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });
        mbBannerView.load();
    }

    /**
     * Only AdSize.BANNER maps to BannerSize(4, 320, 50); any other size falls back to
     * BannerSize(2, 300, 250).
     */
    private BannerSize getMBAdSize() {
        if (getAdSize() == AdSize.BANNER) {
            return new BannerSize(4, 320, 50);
        }
        return new BannerSize(2, 300, 250);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        return mBannerView != null;
    }

    @Override
    public AdSize getAdSize() {
        // Reads the AdInfo stored by load; doStartLoadAd and getMBAdSize depend on it being set
        // before they run.
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        return mBannerView;
    }
}
