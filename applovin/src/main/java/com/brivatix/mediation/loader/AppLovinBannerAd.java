/*
 * Loads and serves a 320x50 AppLovin banner for the mediation layer. Loading is posted to the UI
 * thread. There an AppLovinAdView is built with load, display, click and view-event listeners,
 * which map AppLovin callbacks to the shared ad actions. The view is kept only after a successful
 * load, and having that view is what makes the ad ready.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.utils.log.Logger;

public class AppLovinBannerAd extends BaseAppLovinAd implements IBannerAd {

    private static final String TAG = "AppLovin.BannerAd";

    private AppLovinAdView mAdView;

    protected AppLovinBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void doStartLoadAd() {
        // AppLovinAdView is a View, so it is built and loaded on the UI thread. doStartLoadAd is
        // reached through the SDK init listener, whose calling thread is not fixed here.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        Logger.d(TAG, "#startLoad spotId:" + mSpotId);
        // Only AdSize.BANNER matches the AppLovin banner size used below. A request for any other
        // size fails with UN_SUPPORT_TYPE_ERROR before any view is created.
        if (getAdSize() != AdSize.BANNER) {
            Logger.w(TAG, "AppLovin only support 320x50 size.");
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        // Built against the top running activity when there is one, so the banner is tied to the
        // screen in front.
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, mSpotId, getActivityContext());
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Logger.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // The view is stored only on a fill, so isAdReady and getAdView see it only after
                // a successful load.
                mAdView = adView;
                onAdLoaded(new BannerAdWrapper(mAdInfo, AppLovinBannerAd.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
                // Clearing the field drops any view kept from an earlier load, so a failed reload
                // reports not ready.
                mAdView = null;
                onAdLoadError(parseToSanError(errorCode));
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.d(TAG, "#adDisplayed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.d(TAG, "#adHidden spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });

        adView.setAdClickListener(appLovinAd -> {
            Logger.d(TAG, "#onAdClicked spotId:" + mSpotId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
        });
        // Opening or closing fullscreen and leaving the app are only logged. Of these events only
        // a display failure is passed on, as an impression error.
        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.d(TAG, "#adOpenedFullscreen spotId:" + mSpotId);
            }

            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.d(TAG, "#adClosedFullscreen spotId:" + mSpotId);
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.d(TAG, "#adLeftApplication spotId:" + mSpotId);
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                Logger.d(TAG, "#adFailedToDisplay spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }
        });

        // Starts the request. The result comes back through the load listener set above.
        adView.loadNextAd();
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

    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }
}
