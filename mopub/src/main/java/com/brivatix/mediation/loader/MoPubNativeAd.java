/*
 * Requests one MoPub static native ad and exposes its text and image URLs through INativeAd so the
 * host can render it. doStartLoadAd asks for six asset types, registers a static renderer and
 * makes the request. The listener keeps the result only when it is a StaticNativeAd, wiring its
 * impression and click events to ad actions. The getters read from the stored ad, prepare attaches
 * it to a host view and destroy releases it.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;

import java.util.EnumSet;
import java.util.List;

public class MoPubNativeAd extends BaseMoPubAd implements INativeAd {

    private static final String TAG = "MoPub.NativeAd";

    /**
     * Non-null only after a StaticNativeAd has loaded; cleared on failure and by destroy.
     * isAdReady and every text or URL getter key off it.
     */
    private StaticNativeAd mNativeAd;

    public MoPubNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {

        SLog.d(TAG, "#startLoad spotId:" + this.getSpotId());

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING
        );

        // The Play-install flag goes into the request keywords, the same way the banner and
        // interstitial loaders send it.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .keywords("k_gp:" + (mIsInstallFromGp ? "yes" : "no"))
                .build();

        // Built from a ViewBinder with layout id 0; this class never asks the renderer for views,
        // and the host renders from the getters instead.
        final MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(0).build());

        MoPubNative moPubNative = new MoPubNative(this.getContext(), this.getSpotId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAdLoaded) {

                // A null result is treated as a failed load with error code 2000.
                if (nativeAdLoaded == null) {
                    String errorMsg = "Loaded ads are empty";
                    SLog.i(TAG, "onAdFailedToLoad spotId:" + getSpotId() + getLoadDurationLog() + ", Error:" + errorMsg);
                    onAdLoadError(new AdError(2000, errorMsg));
                    return;
                }
                // Only static ads are accepted, because the getters below read StaticNativeAd
                // fields; any other kind is reported as a 2000 error.
                if (nativeAdLoaded.getBaseNativeAd() instanceof StaticNativeAd) {
                    SLog.i(TAG, "onAdLoaded spotId:" + getSpotId() + getLoadDurationLog());
                    // The event listener is attached before the ad is stored and reported, so
                    // impressions or clicks after onAdLoaded reach notifyAdAction.
                    nativeAdLoaded.getBaseNativeAd().setNativeEventListener(new BaseNativeAd.NativeEventListener() {

                        @Override
                        public void onAdImpressed() {
                            SLog.d(TAG, "#onAdImpressed spotId:" + getSpotId());
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                        }

                        @Override
                        public void onAdClicked() {
                            SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                        }
                    });
                    // Stored before onAdLoaded so that isAdReady returns true inside that
                    // callback.
                    mNativeAd = (StaticNativeAd) nativeAdLoaded.getBaseNativeAd();
                    onAdLoaded(new AdWrapper(MoPubNativeAd.this.getAdInfo(), MoPubNativeAd.this));
                } else {
                    String errorMsg = "Loaded ads are not Mopub Ad";
                    SLog.i(TAG, "onAdFailedToLoad SpotId:" + getSpotId() + getLoadDurationLog() + ",error:" + errorMsg);
                    onAdLoadError(new AdError(2000, errorMsg));
                    mNativeAd = null;
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                SLog.i(TAG, "onAdFailedToLoad spotId:" + getSpotId()
                        + ", duration:" + getLoadDuration()
                        + ", error:" + errorCode.toString());
                mNativeAd = null;
                // The NativeErrorCode overload of parseToSanError is used, for example
                // NETWORK_TIMEOUT becomes TIMEOUT_ERROR.
                onAdLoadError(parseToSanError(errorCode));
            }
        });

        moPubNative.registerAdRenderer(adRenderer);
        moPubNative.makeRequest(requestParameters);
    }

    @Override
    public SANBaseAd getNativeAd() {
        // This object serves as its own native ad; the host reads content through the getters
        // below.
        return this;
    }

    @Override
    public String getPosterUrl() {
        // Each getter returns an empty string when no ad is loaded; once loaded, the SDK's value
        // is passed through unchanged.
        return mNativeAd == null ? "" : mNativeAd.getMainImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mNativeAd == null ? "" : mNativeAd.getIconImageUrl();
    }

    @Override
    public String getTitle() {
        return mNativeAd == null ? "" : mNativeAd.getTitle();
    }

    @Override
    public String getContent() {
        return mNativeAd == null ? "" : mNativeAd.getText();
    }

    @Override
    public String getCallToAction() {
        return mNativeAd == null ? "" : mNativeAd.getCallToAction();
    }

    /**
     * No SDK-made icon, media or container views are supplied; the host builds its own from the
     * image URLs.
     */
    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public View getAdMediaView(Object... params) {
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    /**
     * A null clickView is ignored. Otherwise the loaded ad is prepared on that view so MoPub can
     * track impressions and clicks on it; nothing happens if no ad is loaded.
     */
    @Override
    public void prepare(View clickView, FrameLayout.LayoutParams adOptionsLayoutParams) {
        if (clickView == null) {
            return;
        }
        if (mNativeAd != null) {
            mNativeAd.prepare(clickView);
        }

    }

    /**
     * Only clickView is handed to MoPub; the list of extra clickable views is not passed on.
     */
    @Override
    public void prepare(View clickView, List<View> customClickableViews, FrameLayout.LayoutParams adOptionsLayoutParams) {
        this.prepare(clickView, adOptionsLayoutParams);
    }

    /**
     * Safe to call twice, since the field is cleared after the first call. Afterwards isAdReady is
     * false and the getters return empty strings.
     */
    @Override
    public void destroy() {

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public boolean isAdReady() {
        return mNativeAd != null;
    }
}
