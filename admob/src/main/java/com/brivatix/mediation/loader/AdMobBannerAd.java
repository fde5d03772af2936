/*
 * Loads a single AdMob banner for one spot and exposes it through IBannerAd. doStartLoadAd runs
 * startLoad through TaskHelper as a UI callback task. startLoad builds a new AdView sized from the
 * ad info, attaches a listener and requests the ad. The listener keeps the AdView only on success,
 * so isAdReady and getAdView reflect the last load. It also maps AdMob events to the shared click,
 * impression and closed actions.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;

public class AdMobBannerAd extends BaseAdMobAd implements IBannerAd {

    private static final String TAG = "AdMob.BannerAd";
    private AdView mAdView;
    public AdMobBannerAd(Context context, String spotId) {
        super(context, spotId);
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

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getSpotId());
        adView.setAdSize(getAdMobAdSize());

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                // The view is stored only here, so getAdView never returns a view that is still
                // loading.
                mAdView = adView;
                AdMobBannerAd.this.onAdLoaded(new BannerAdWrapper(getAdInfo(), AdMobBannerAd.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + getSpotId()
                        + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // A failed reload also drops the view loaded earlier, which makes isAdReady false.
                mAdView = null;
                onAdLoadError(parseToSanError(loadAdError));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                SLog.d(TAG, "#onAdOpened spotId:" + getSpotId());
                // Opening the ad is reported as the click, while onAdClicked below only logs, so
                // the two events do not both report a click.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SLog.d(TAG, "#onAdClosed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd(getAdRequest());
    }

    /**
     * A height of exactly 250 selects the 300x250 medium rectangle. Any other height, for example
     * 50 or 90, falls back to the standard banner.
     */
    private AdSize getAdMobAdSize() {
        if (getAdInfo().getAdSize().getHeight() == 250) {
            return AdSize.MEDIUM_RECTANGLE;
        } else {
            return AdSize.BANNER;
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }


    @Override
    public com.brivatix.ads.AdSize getAdSize() {
        // Returns the requested size from the ad info, not the AdMob size picked in
        // getAdMobAdSize, so a request 90 high still reports 90.
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        return isAdReady() ? mAdView : null;
    }

}
