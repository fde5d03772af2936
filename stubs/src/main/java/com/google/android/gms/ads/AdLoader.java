/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's native ad loader: it fills any non-empty ad
 * unit id with an ad made from that id.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String mAdUnitId;
    private final AdListener mAdListener;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAdListener = builder.mAdListener;
        mNativeAdLoadedListener = builder.mNativeAdLoadedListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError error = MobileAds.checkAdUnit(mAdUnitId);
        MobileAds.post(() -> {
            if (error != null) {
                mAdListener.onAdFailedToLoad(error);
                return;
            }
            // Every ad that passes the check is built at once from the ad unit id, and no network
            // request is made.
            mNativeAdLoadedListener.onNativeAdLoaded(new NativeAd(mAdUnitId, mAdListener));
            mAdListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private AdListener mAdListener = new AdListener() {
        };
        private NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        /**
         * The stand-in's ads have one image and no AdChoices overlay: the options change nothing.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdLoadedListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
