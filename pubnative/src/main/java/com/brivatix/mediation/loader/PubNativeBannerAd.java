/*
 * Banner adapter that loads a HyBid view and hands it to the caller as the ad view. After init,
 * the load is posted to the UI thread, where a view sized by AdInfo is created and loaded. The SDK
 * listener records load state and forwards impressions and clicks. isAdReady and getAdView are
 * valid only after the current view's load succeeds.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;

import net.pubnative.lite.sdk.views.HyBidAdView;
import net.pubnative.lite.sdk.views.HyBidBannerAdView;
import net.pubnative.lite.sdk.views.HyBidMRectAdView;
import net.pubnative.lite.sdk.views.PNAdView;

/**
 * PubNative SDK模版广告适配器
 */
public class PubNativeBannerAd extends BasePubNativeAd implements IBannerAd {

    private static final String TAG = "PubNative.BannerAd";

    /**
     * Set by the SDK load callbacks and cleared when a new load starts. isAdReady also requires
     * the view to exist.
     */
    private boolean isAdLoaded;

    private HyBidAdView mHyBidAdView;

    public PubNativeBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * The view is constructed inside startLoad, so the work is posted to the UI thread.
     */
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
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        // Each load builds a fresh view, replacing and destroying any earlier one, and the new view
        // counts as loaded only once its own load succeeds.
        if (mHyBidAdView != null) {
            mHyBidAdView.destroy();
        }
        isAdLoaded = false;
        mHyBidAdView = getHyBidAdView();
        mHyBidAdView.load(mSpotId, new PNAdView.Listener() {

            @Override
            public void onAdLoaded() {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Set before notifying, so a listener that calls isAdReady or getAdView from
                // onAdLoaded already sees the ad as ready.
                isAdLoaded = true;
                PubNativeBannerAd.this.onAdLoaded(new BannerAdWrapper(getAdInfo(), PubNativeBannerAd.this));
            }

            @Override
            public void onAdLoadFailed(final Throwable error) {
                SLog.i(TAG, "#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration()
                        + ", error:" + error.toString());
                // Also cleared on failure, so a failed reload leaves getAdView returning null
                // rather than a stale view.
                isAdLoaded = false;
                onAdLoadError(parseToSanError(error));
            }

            @Override
            public void onAdImpression() {
                SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdClick() {
                SLog.d(TAG, "#onBannerClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }
        });
    }

    /**
     * Only an exact height of 250 selects the MRect view. For example, 300x250 gets
     * HyBidMRectAdView, while 320x50 or 728x90 get HyBidBannerAdView.
     */
    private HyBidAdView getHyBidAdView() {
        // 根据不同尺寸预设使用不同的 Ad View
        if (getAdInfo().getAdSize().getHeight() == 250) {
            return new HyBidMRectAdView(getContext());
        }

        return new HyBidBannerAdView(getContext());
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        // Both conditions are needed because startLoad replaces the view before its load result is
        // known.
        return mHyBidAdView != null && isAdLoaded;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        // Returns null until the current view has loaded, so callers cannot attach a view that is
        // still loading or has failed.
        return isAdReady() ? mHyBidAdView : null;
    }
}
