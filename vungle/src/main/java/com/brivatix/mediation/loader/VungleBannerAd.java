/*
 * Loads and serves a Vungle banner, choosing the ad kind from the requested height. A height of
 * 250 loads the placement through Vungle.loadAd and renders it as a muted native MREC view; any
 * other height loads a standard BANNER through Banners. The load callbacks keep the fetched object
 * in a field and report success with a BannerAdWrapper, or map the error through parseToSanError.
 * isAdReady and getAdView apply the same height test, so they read the field the load filled. One
 * shared PlayAdCallback turns views, clicks and play errors into ad actions.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;
import com.brivatix.mediation.helper.VungleHelper;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleBannerAd extends BaseVungleAd implements IBannerAd
{
    private final static String TAG = "Vungle.BannerAd";

    /**
     * Set by the banner path on success and cleared on error. It is read only when the height
     * isn't 250.
     */
    private VungleBanner mVungleBanner;
    /**
     * Set by the MREC path and also registered in VungleHelper's map under the placement.
     */
    private VungleNativeAd mVungleNativeAd;

    public VungleBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            public void callBackOnUIThread() {
                // Only an exact height of 250 takes the MREC path; a height of 50 or 90, for
                // example, loads a standard banner.
                if (getAdSize().getHeight() == 250) {
                    loadMRECAd();
                } else {
                    loadBannerAd();
                }
            }
        });
    }

    private void loadMRECAd() {
        SLog.d(TAG, "#loadMRECAd");

        Vungle.loadAd(getSpotId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                SLog.i(TAG, "#onAdLoaded spotId:" + placementId + ", duration:" + getLoadDuration());

                // The native ad is created only inside the load callback, with MREC size and sound
                // muted.
                AdConfig adConfig = new AdConfig();
                adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                adConfig.setMuted(true);

                // Any native ad still registered for this placement is told to finish displaying
                // before the new one replaces it in the map.
                VungleHelper.clearNativeAdCache(placementId);
                mVungleNativeAd = Vungle.getNativeAd(placementId, adConfig, mPlayAdCallback);

                onAdLoaded(new BannerAdWrapper(getAdInfo(), VungleBannerAd.this));

                // Registered after onAdLoaded, so the map entry appears once listeners have
                // already been told of the load.
                VungleHelper.putNativeAdToMap(placementId, mVungleNativeAd);
            }

            @Override
            public void onError(String placementId, VungleException e) {
                SLog.i(TAG, "#onError_load placementReferenceId = " + placementId + "， exception = " + e.getLocalizedMessage());
                // A failed load drops any earlier native ad, so isAdReady returns false for the
                // MREC path.
                mVungleNativeAd = null;
                onAdLoadError(parseToSanError(e));
            }

        });
    }

    private void loadBannerAd() {
        SLog.d(TAG, "#loadBannerAd");

        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);

        LoadAdCallback adCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());

                // The banner view is fetched with the same config used to load it, and with the
                // shared play callback.
                mVungleBanner = Banners.getBanner(placementId, bannerAdConfig, mPlayAdCallback);

                onAdLoaded(new BannerAdWrapper(getAdInfo(), VungleBannerAd.this));
            }

            @Override
            public void onError(String placementReferenceId, VungleException throwable) {
                SLog.i(TAG, "#onLoadError placementId = " + placementReferenceId + ", throwable = " + throwable.getLocalizedMessage());
                mVungleBanner = null;
                onAdLoadError(parseToSanError(throwable));
            }
        };
        Banners.loadBanner(getSpotId(), bannerAdConfig, adCallback);
    }

    /**
     * Shared by both paths. Only click, play error and viewed produce ad actions; the other
     * callbacks only log.
     */
    private final PlayAdCallback mPlayAdCallback = new PlayAdCallback() {

        @Override
        public void creativeId(String creativeId) {
            SLog.d(TAG, "#creativeId creativeId:" + creativeId);
        }

        @Override
        public void onAdStart(String placementReferenceId) {
            SLog.d(TAG, "#onAdStart placementReferenceId = " + placementReferenceId);
        }

        @Override
        public void onAdEnd(
                String placementReferenceId,
                boolean wasSuccessfulView,
                boolean wasCallToActionClicked) {
            SLog.d(TAG, "#onAdEnd placementReferenceId = " + placementReferenceId + "; completed = " + wasSuccessfulView +
                    "; isCTAClicked = " + wasCallToActionClicked);
        }

        @Override
        public void onAdEnd(String placementReferenceId) {
            SLog.d(TAG, "#onAdEnd placementReferenceId = " + placementReferenceId);
        }

        @Override
        public void onAdClick(String placementId) {
            SLog.d(TAG, "#onAdClick placementId = " + placementId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
        }

        @Override
        public void onAdRewarded(String placementId) {
            SLog.d(TAG, "#onAdRewarded placementId:" + placementId);
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            SLog.d(TAG, "#onAdLeftApplication placementId:" + placementId);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            SLog.d(TAG, "#onShowError placementId = " + placementId + ", exception = " + exception.getLocalizedMessage());
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
        }

        @Override
        public void onAdViewed(String placementId) {
            SLog.d(TAG, "#onAdViewed placementId = " + placementId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        }
    };

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        // Height 250 reads the native MREC ad, and every other height reads the banner, as the
        // load chose. For the banner, Banners.canPlayAd must also confirm playable content.
        if (getAdSize().getHeight() != 250) {
            return mVungleBanner != null && Banners.canPlayAd(getSpotId(), AdConfig.AdSize.BANNER);

        } else {
            return mVungleNativeAd != null;
        }
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        if (isAdReady()) {
            if (getAdSize().getHeight() != 250) {
                return mVungleBanner;
            } else {
                // Each call renders a new native view, sized to the parent's full width and 250 dp
                // tall.
                View nativeBanner = mVungleNativeAd.renderNativeView();
                nativeBanner.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dip2px(250)));
                return nativeBanner;
            }
        }

        return null;
    }

    /**
     * Converts dp to pixels with the system density, rounding to nearest: 250 dp at density 2.75
     * gives 687.5 + 0.5 = 688.
     */
    private int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
