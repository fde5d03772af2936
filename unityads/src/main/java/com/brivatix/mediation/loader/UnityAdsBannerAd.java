/*
 * Loads a Unity banner for the slot, sized from the requested ad size, and exposes the resulting
 * BannerView as the ad view. After the base class finishes SDK init, doStartLoadAd posts startLoad
 * to the UI thread. startLoad needs a foreground activity; it builds the view, attaches a listener
 * and calls load. The listener reports loaded, failed and clicked events. An impression is
 * reported right after a successful load, not when the view is displayed.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsBannerAd extends BaseUnityAdsAd implements IBannerAd {
    private static final String TAG = "UnityAds.BannerAd";

    /**
     * Set in startLoad and cleared on load failure; null before the first load.
     */
    private BannerView mBannerView;

    public UnityAdsBannerAd(Context context, String slotId) {
        super(context, slotId);
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());

        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // With no foreground activity there is nothing to host the view, so the load ends with
        // PARAMETER_ERROR.
        if (activity == null) {
            SLog.i(TAG, "#onAdLoadError spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }

        mBannerView = new BannerView(activity, getSpotId(), getBannerAdSize());
        mBannerView.setListener(new BannerView.Listener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {
                // The load success is reported first, and the impression action follows in the
                // same callback.
                super.onBannerLoaded(bannerAdView);
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                onAdLoaded(new BannerAdWrapper(getAdInfo(), UnityAdsBannerAd.this));
                SLog.d(TAG, "#onBannerExpanded spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                super.onBannerFailedToLoad(bannerAdView, errorInfo);
                SLog.i(TAG, "#onBannerFailed spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + errorInfo.errorMessage);
                // Banner errors carry no Unity load error, so null is passed and the SDK message
                // is kept.
                onAdLoadError(parseToSanError(null, errorInfo.errorMessage));
                // Clearing the field makes isAdReady false and getAdView return null after a
                // failed load.
                mBannerView = null;
            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {
                super.onBannerClick(bannerAdView);
                SLog.d(TAG, "#onBannerClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }
        });
        mBannerView.load();
    }

    /**
     * Only a requested height of 250 selects 300x250; any other height, such as 90, falls back to
     * 320x50.
     */
    private UnityBannerSize getBannerAdSize() {
        if (getAdInfo().getAdSize().getHeight() == 250) {
            return new UnityBannerSize(300, 250);
        } else {
            return new UnityBannerSize(320, 50);
        }
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        return mBannerView;
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        // True as soon as the view exists, which is before its load callback arrives.
        return mBannerView != null;
    }
}
