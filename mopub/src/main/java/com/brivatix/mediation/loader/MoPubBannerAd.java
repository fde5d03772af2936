/*
 * Loads a single MoPub banner for a spot and exposes it as an IBannerAd. After SDK init,
 * doStartLoadAd builds a MoPubView with auto-refresh off, the Play-install keyword and a height
 * chosen from the ad info, then loads it. The listener keeps the view on success and destroys and
 * clears it on failure. Expand is reported as an impression action, collapse as a close and click
 * as a click. isAdReady and getAdView both rest on mMoPubView being set.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IBannerAd;

public class MoPubBannerAd extends BaseMoPubAd implements IBannerAd {
    private static final String TAG = "MoPub.BannerAd";

    /**
     * The last banner view that loaded successfully; null before any load and after a failure.
     */
    private MoPubView mMoPubView;

    public MoPubBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + this.getSpotId());
        // A fresh view is made for every load; the view from an earlier success stays in place
        // until this one succeeds or fails.
        final MoPubView moPubView = new MoPubView(this.getContext());
        moPubView.setAdUnitId(mSpotId);
        // With auto-refresh off the view does not fetch further ads on its own, so it keeps the ad
        // that was reported through onAdLoaded.
        moPubView.setAutorefreshEnabled(false);
        moPubView.setKeywords("k_gp:" + (mIsInstallFromGp ? "yes" : "no"));
        moPubView.setAdSize(getMoPubAdSize());

        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(@NonNull MoPubView banner) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                // The view is stored only on success. isAdReady and getAdView depend on it being
                // set. The view of an earlier load is destroyed as this one replaces it.
                if (mMoPubView != null) {
                    mMoPubView.destroy();
                }
                mMoPubView = banner;
                onAdLoaded(new BannerAdWrapper(MoPubBannerAd.this.getAdInfo(), MoPubBannerAd.this));
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                SLog.i(TAG, "#onBannerFailed spotId:" + mSpotId + getLoadDurationLog() + ", error:" + errorCode.toString());
                // Cleared on failure so that isAdReady reports false; the failed view and any
                // earlier one are destroyed.
                banner.destroy();
                if (mMoPubView != null) {
                    mMoPubView.destroy();
                }
                mMoPubView = null;
                // The MoPubErrorCode overload of parseToSanError is used, for example NO_FILL
                // becomes AdError.NO_FILL.
                onAdLoadError(parseToSanError(errorCode));
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                SLog.d(TAG, "#onBannerClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                SLog.d(TAG, "#onBannerExpanded spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                SLog.d(TAG, "#onBannerCollapsed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });

        moPubView.loadAd();
    }

    /**
     * Only an exact height of 250 selects HEIGHT_250; any other height, for example 90, falls back
     * to HEIGHT_50.
     */
    private MoPubView.MoPubAdSize getMoPubAdSize() {
        if (getAdInfo().getAdSize().getHeight() == 250) {
            return MoPubView.MoPubAdSize.HEIGHT_250;
        } else {
            return MoPubView.MoPubAdSize.HEIGHT_50;
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        return mMoPubView != null;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        // Returns null rather than a stale view when no banner is loaded.
        return isAdReady() ? mMoPubView : null;
    }
}
