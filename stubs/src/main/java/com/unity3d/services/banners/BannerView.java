/*
 * Stand-in for the Unity Ads SDK's banner: a plain view of the requested size that fills any
 * non-empty placement and reports clicks.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    /**
     * Callbacks of one banner; each does nothing unless overridden.
     */
    public static class Listener {
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        public void onBannerClick(BannerView bannerAdView) {
        }
    }

    private final String mPlacementId;
    private final UnityBannerSize mSize;
    private Listener mListener = new Listener();
    private boolean mLoaded;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        mPlacementId = placementId;
        mSize = size;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (mLoaded) {
                mListener.onBannerClick(this);
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Here a load fails only for an empty placement or an uninitialized SDK and otherwise
            // fills at once, whereas Unity Ads fetches the banner over the network and can report
            // no fill.
            if (!UnityAds.isInitialized() || TextUtils.isEmpty(mPlacementId)) {
                mListener.onBannerFailedToLoad(this, new BannerErrorInfo(TextUtils.isEmpty(mPlacementId)
                        ? "Empty placement id" : "Unity Ads is not initialized"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setLayoutParams(new LayoutParams((int) (mSize.width * density), (int) (mSize.height * density)));
            mLoaded = true;
            mListener.onBannerLoaded(this);
        });
    }
}
