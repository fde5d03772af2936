/*
 * Stand-in for the Pangle SDK's banner: a plain view of the requested size that counts an
 * impression once it is on screen, reports clicks, and has a close control that dismisses it.
 */
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd {
    private final FrameLayout mView;
    private PAGBannerAdInteractionListener mListener;

    private PAGBannerAd(Context context, PAGBannerSize size) {
        float density = context.getResources().getDisplayMetrics().density;
        mView = new FrameLayout(context);
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) (size.mWidth * density), (int) (size.mHeight * density)));
        mView.setBackgroundColor(Color.LTGRAY);
        mView.setOnClickListener(v -> PAGSdk.post(() -> mListener.onAdClicked()));
        TextView close = new TextView(context);
        close.setText("X");
        close.setOnClickListener(v -> {
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            PAGSdk.post(() -> mListener.onAdDismissed());
        });
        mView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        PAGSdk.whenOnScreen(mView, () -> mListener.onAdShowed());
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        // No network request is made, and every non-empty slot fills.
        PAGSdk.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(PAGSdk.NO_FILL, "no ad for an empty slot id");
            } else {
                listener.onAdLoaded(new PAGBannerAd(PAGSdk.getContext(), request.mSize));
            }
        });
    }

    public FrameLayout getBannerView() {
        return mView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        mListener = listener;
    }
}
