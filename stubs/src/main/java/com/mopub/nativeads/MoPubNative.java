/*
 * Stand-in for the MoPub SDK's native loader: it fills any non-empty ad unit and serves no real ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.MoPub;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * A native ad that carries a video rather than static assets; the stand-in plays nothing.
     */
    private static class VideoNativeAd extends BaseNativeAd {
    }

    private final String mAdUnitId;
    private final MoPubNativeNetworkListener mListener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    /**
     * The stand-in serves each unit its own kind whatever renderers are there.
     */
    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    /**
     * Fills a non-empty unit with a static ad made from its id. A unit whose id contains "video"
     * is a video unit, and serves a video native ad.
     */
    public void makeRequest(RequestParameters requestParameters) {
        MoPub.post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mListener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            } else if (mAdUnitId.contains("video")) {
                mListener.onNativeLoad(new NativeAd(new VideoNativeAd()));
            } else {
                mListener.onNativeLoad(new NativeAd(new StaticNativeAd(mAdUnitId)));
            }
        });
    }
}
