/*
 * Stand-in for the HyBid (PubNative) SDK's banner view: a plain view of the format's size that
 * counts an impression once it is on screen and reports clicks.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

public class HyBidAdView extends FrameLayout {
    private final int mWidthDp;
    private final int mHeightDp;
    private PNAdView.Listener mListener;
    private boolean mLoaded;
    private boolean mImpressionCounted;

    protected HyBidAdView(Context context, int widthDp, int heightDp) {
        super(context);
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (mLoaded) {
                mListener.onAdClick();
            }
        });
    }

    public void load(String zoneId, PNAdView.Listener listener) {
        mListener = listener;
        final Throwable error = HyBid.checkZone(zoneId);
        HyBid.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(error);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setLayoutParams(new LayoutParams((int) (mWidthDp * density), (int) (mHeightDp * density)));
            mLoaded = true;
            listener.onAdLoaded();
            countImpression();
        });
    }

    /**
     * Releases the ad: the view reports no more impressions or clicks.
     */
    public void destroy() {
        mLoaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        // Being attached to a window counts as on screen here, with no visibility check, whereas
        // HyBid tracks whether the ad is actually visible.
        if (mLoaded && !mImpressionCounted && isAttachedToWindow()) {
            mImpressionCounted = true;
            HyBid.post(() -> mListener.onAdImpression());
        }
    }
}
