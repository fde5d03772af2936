/*
 * Native adapter that loads a HyBid NativeAd and exposes its text and image URLs to the caller's
 * own layout. doStartLoadAd issues the request directly, without posting to the UI thread, and
 * stores the returned ad. prepare starts SDK tracking on one view, which produces impressions and
 * clicks, and an optional dislike view reports a close. destroy stops tracking and clears the ad,
 * after which the getters return empty strings and isAdReady is false.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;

import java.util.List;

import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.request.HyBidNativeAdRequest;

public class PubNativeNativeAd extends BasePubNativeAd implements INativeAd {

    private static final String TAG = "PubNative.NativeAd";

    private NativeAd mNativeAd;

    public PubNativeNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        HyBidNativeAdRequest nativeAdRequest = new HyBidNativeAdRequest();
        // A new request object is built on each load. Success replaces mNativeAd, and failure
        // clears it, so a failed reload drops the previous ad.
        nativeAdRequest.load(mSpotId, new HyBidNativeAdRequest.RequestListener() {

            @Override
            public void onRequestSuccess(NativeAd ad) {
                SLog.i(TAG, "#onRequestSuccess spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Stored before onAdLoaded, so listeners can read titles and URLs inside that
                // callback.
                mNativeAd = ad;
                onAdLoaded(new AdWrapper(getAdInfo(), PubNativeNativeAd.this));
            }

            @Override
            public void onRequestFail(@NonNull final Throwable throwable) {
                SLog.i(TAG, "onRequestFail spotId:" + mSpotId + ", duration:" + getLoadDuration()
                        + ", error:" + throwable.toString());
                mNativeAd = null;
                onAdLoadError(parseToSanError(throwable));
            }
        });
    }

    @Override
    public SANBaseAd getNativeAd() {
        return this;
    }

    /**
     * Every text getter returns "" rather than null when no ad is loaded, for example before
     * loading or after destroy. A loaded ad's own values are passed through unchanged.
     */
    @Override
    public String getPosterUrl() {
        // The SDK's banner image URL serves as the poster image.
        return mNativeAd == null ? "" : mNativeAd.getBannerUrl();
    }

    @Override
    public String getIconUrl() {
        return mNativeAd == null ? "" : mNativeAd.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mNativeAd == null ? "" : mNativeAd.getTitle();
    }

    @Override
    public String getContent() {
        return mNativeAd == null ? "" : mNativeAd.getDescription();
    }

    @Override
    public String getCallToAction() {
        return mNativeAd == null ? "" : mNativeAd.getCallToActionText();
    }

    /**
     * No SDK views are provided here. Callers build icon and media views themselves from the URL
     * getters.
     */
    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public View getAdMediaView(Object... object) {
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    /**
     * Tracking is bound only to clickView. A null view or a missing ad makes this a no-op, so
     * preparing before load registers nothing.
     */
    @Override
    public void prepare(View clickView, FrameLayout.LayoutParams adOptionParams) {
        if (clickView == null) {
            return;
        }

        if (mNativeAd != null) {
            mNativeAd.startTracking(clickView, new NativeAd.Listener() {
                @Override
                public void onAdImpression(NativeAd ad, View view) {
                    SLog.d(TAG, "#onAdImpressed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void onAdClick(NativeAd ad, View view) {
                    SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }
            });
        }
    }

    @Override
    public void prepare(@NonNull View nativeView, List<View> clickViewList, FrameLayout.LayoutParams adOptionParams) {
        // Delegates with no dislike view. clickViewList is not used on this path.
        prepare(nativeView, clickViewList, null, adOptionParams);
    }

    @Override
    public void prepare(View nativeView, List<View> clickViewList, View disLikeView,
                        FrameLayout.LayoutParams adOptionParams) {
        // nativeView becomes the single tracked view, so impressions and clicks come from the
        // whole native layout rather than from the listed click views.
        prepare(nativeView, adOptionParams);

        if (disLikeView != null) {
            // The dislike view only reports a close action. It does not stop tracking or clear the
            // ad, which is left to destroy.
            disLikeView.setOnClickListener(v -> {
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            });
        }
    }

    @Override
    public void destroy() {
        // Stops tracking before dropping the reference, so the previously prepared view no longer
        // reports impressions or clicks.
        if (mNativeAd != null) {
            mNativeAd.stopTracking();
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
