/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's native ad container: the asset views
 * registered with it report clicks once an ad is bound, and the ad counts an impression once the
 * container is on screen. Clicks and attachment are reported as the views receive them.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {
    private final Map<String, View> mAssetViews = new HashMap<>();
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        mAssetViews.put("headline", view);
    }

    public void setBodyView(View view) {
        mAssetViews.put("body", view);
    }

    public void setCallToActionView(View view) {
        mAssetViews.put("callToAction", view);
    }

    public void setIconView(View view) {
        mAssetViews.put("icon", view);
    }

    public void setImageView(View view) {
        mAssetViews.put("image", view);
    }

    public void setMediaView(MediaView view) {
        mAssetViews.put("media", view);
    }

    /**
     * Binds the ad to the asset views registered so far.
     */
    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        for (View view : mAssetViews.values()) {
            view.setOnClickListener(v -> nativeAd.reportClick());
        }
        if (isAttachedToWindow()) {
            MobileAds.post(nativeAd::countImpression);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNativeAd != null) {
            mNativeAd.countImpression();
        }
    }

    /**
     * Unbinds the ad: its asset views stop reporting clicks.
     */
    public void destroy() {
        for (View view : mAssetViews.values()) {
            view.setOnClickListener(null);
        }
        mAssetViews.clear();
        mNativeAd = null;
    }
}
