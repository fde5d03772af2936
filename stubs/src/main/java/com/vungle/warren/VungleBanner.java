/*
 * Stand-in for the Vungle SDK's banner view: a plain view of the ad's size that reports its
 * impression once on screen, and its clicks, until it is finished.
 */
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    private final String mPlacementId;
    private PlayAdCallback mCallback;
    private boolean mViewed;

    VungleBanner(Context context, String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        mPlacementId = placementId;
        mCallback = callback;
        setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setOnClickListener(v -> {
            PlayAdCallback cb = mCallback;
            if (cb != null) {
                Vungle.post(() -> cb.onAdClick(mPlacementId));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayAdCallback cb = mCallback;
        if (cb != null && !mViewed) {
            mViewed = true;
            Vungle.post(() -> {
                cb.onAdStart(mPlacementId);
                cb.onAdViewed(mPlacementId);
            });
        }
    }

    /**
     * Ends the ad: the view leaves its parent and reports nothing more.
     */
    void finish() {
        PlayAdCallback cb = mCallback;
        mCallback = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (cb != null) {
            Vungle.post(() -> cb.onAdEnd(mPlacementId));
        }
    }
}
