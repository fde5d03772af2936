/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's banner: a plain view of its size that counts
 * an impression once it is on screen, and opens on a click, both reported as the view receives
 * them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded;
    private boolean mImpressionCounted;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        // A click on a loaded banner is reported and opens its landing page.
        setOnClickListener(v -> {
            if (mLoaded) {
                mAdListener.onAdClicked();
                mAdListener.onAdOpened();
            }
        });
    }

    /**
     * The id can be set again here, unlike the Google Mobile Ads SDK's AdView, which throws
     * IllegalStateException once an ad unit id has already been set.
     */
    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The size can be set again here, unlike the Google Mobile Ads SDK's AdView, which throws
     * IllegalStateException once a size has already been set.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.mWidth * density));
        setMinimumHeight(Math.round(adSize.mHeight * density));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError error = MobileAds.checkAdUnit(mAdUnitId);
        MobileAds.post(() -> {
            mLoaded = error == null;
            if (error != null) {
                mAdListener.onAdFailedToLoad(error);
                return;
            }
            mAdListener.onAdLoaded();
            countImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        if (mLoaded && !mImpressionCounted && isAttachedToWindow()) {
            mImpressionCounted = true;
            mAdListener.onAdImpression();
        }
    }
}
