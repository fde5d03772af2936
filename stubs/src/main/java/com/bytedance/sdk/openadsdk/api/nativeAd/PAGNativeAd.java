/*
 * Stand-in for the Pangle SDK's native ad: it fills any non-empty slot with assets made from the
 * slot id, and reports the impression, clicks and the close of the views it is given.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData mData;

    private PAGNativeAd(PAGNativeAdData data) {
        mData = data;
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(PAGSdk.NO_FILL, "no ad for an empty slot id");
            } else {
                // The assets are built from the slot id, and nothing is downloaded.
                listener.onAdLoaded(new PAGNativeAd(new PAGNativeAdData(PAGSdk.getContext(), slotId)));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return mData;
    }

    /**
     * The impression counts once the container is on screen; the click and creative views, and
     * the views inside them, report clicks; the close view reports the dismissal.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, PAGNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> PAGSdk.post(listener::onAdClicked);
        for (View view : clickViews) {
            setClickListener(view, click);
        }
        for (View view : creativeViews) {
            setClickListener(view, click);
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> PAGSdk.post(listener::onAdDismissed));
        }
        PAGSdk.whenOnScreen(container, listener::onAdShowed);
    }

    private static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListener(group.getChildAt(i), listener);
            }
        }
    }
}
