/*
 * Loads a Pangle native ad and serves its assets through INativeAd: title, description, button
 * text, icon URL and a media view. Each getter returns null when nothing is loaded. After a load,
 * the caller passes its layout to one of the prepare overloads. These all lead to
 * registerViewForInteraction, through which the SDK reports show, click and dismiss, and these
 * become SAN impression, clicked and closed actions. destroy() drops the ad, which makes isAdReady
 * false and the getters return null.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeAd extends BasePangleAd implements INativeAd {

    private static final String TAG = "Pangle.NativeAd";

    /**
     * Null before the first load, after a load error and after destroy().
     */
    private PAGNativeAd mNativeAd;

    protected PangleNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
        PAGNativeAd.loadAd(mSpotId, pagNativeRequest, new PAGNativeAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                SLog.i(TAG, "onError spotId:" + mSpotId + getLoadDurationLog() + ", error:" + message);
                mNativeAd = null;
                onAdLoadError(parseToSanError(code, message));
            }

            @Override
            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                // A null ad in the success callback is reported as NO_FILL, and any earlier
                // mNativeAd is left as it was.
                if (pagNativeAd == null) {
                    SLog.i(TAG, "#onAdLoaded Failed spotId:" + mSpotId + getLoadDurationLog());
                    onAdLoadError(AdError.NO_FILL);
                    return;
                }
                SLog.i(TAG, "onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                mNativeAd = pagNativeAd;
                PangleNativeAd.this.onAdLoaded(new AdWrapper(getAdInfo(), PangleNativeAd.this));
            }
        });
    }

    @Override
    public SANBaseAd getNativeAd() {
        // The loader object itself serves as the native ad handed back to callers.
        return this;
    }

    @Override
    public String getPosterUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (mNativeAd == null) {
            return null;
        }
        // The icon is optional. A missing icon item yields a null URL, not an exception.
        PAGImageItem pagImageItem = mNativeAd.getNativeAdData().getIcon();
        return pagImageItem == null ? null : pagImageItem.getImageUrl();
    }

    @Override
    public String getTitle() {
        return mNativeAd == null ? null : mNativeAd.getNativeAdData().getTitle();
    }

    @Override
    public String getContent() {
        return mNativeAd == null ? null : mNativeAd.getNativeAdData().getDescription();
    }

    @Override
    public String getCallToAction() {
        return mNativeAd == null ? null : mNativeAd.getNativeAdData().getButtonText();
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public View getAdMediaView(Object... viewMaxSize) {
        // Returns null when there is no ad or no ad data.
        if (mNativeAd == null || mNativeAd.getNativeAdData() == null) {
            return null;
        }
        PAGMediaView pagMediaView = mNativeAd.getNativeAdData().getMediaView();
        // The SDK media view is preferred. When the SDK gives none, the ad logo view is returned
        // in its place.
        return pagMediaView != null ? pagMediaView : mNativeAd.getNativeAdData().getAdLogoView();
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void prepare(View parentView, FrameLayout.LayoutParams logLayoutParams) {
        // Only direct children become click views. For example, a layout holding a title, an image
        // and a button yields those three, while their own children and the parent itself are not
        // added.
        List<View> clickViews = new ArrayList<>();
        if (parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                clickViews.add(viewGroup.getChildAt(i));
            }
            prepare(parentView, clickViews, null, logLayoutParams);
        } else {
            // A parent that is not a ViewGroup gets nothing registered, so no impression or click
            // actions will follow for it.
            Log.w(TAG, parentView + " is not ViewGroup, can't prepare");
        }
    }

    @Override
    public void prepare(@NonNull View parentView, List<View> clickViews, FrameLayout.LayoutParams logLayoutParams) {
        // Delegates to the full overload with no close view.
        prepare(parentView, clickViews, null, logLayoutParams);
    }

    @Override
    public void prepare(View parentView, List<View> clickViews, View closeView, FrameLayout.LayoutParams logLayoutParams) {
        // Without a loaded ad this does nothing and registers no views.
        if (mNativeAd == null) {
            return;
        }
        // The parent is cast to ViewGroup, so any other View type throws ClassCastException here.
        // The same clickViews list is passed for both of the SDK's view-list arguments, and
        // closeView may be null.
        mNativeAd.registerViewForInteraction((ViewGroup) parentView, clickViews, clickViews, closeView, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdShowed() {
                SLog.d(TAG, "#onAdShowed spotId:" + mSpotId);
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

    @Override
    public void destroy() {
        // Only the reference is dropped, which makes isAdReady false and makes the getters return
        // null.
        if (mNativeAd != null) {
            mNativeAd = null;
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public boolean isAdReady() {
        // True while an ad from the last successful load is held and destroy() has not been
        // called.
        return mNativeAd != null;
    }
}
