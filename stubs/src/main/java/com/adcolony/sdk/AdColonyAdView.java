/*
 * Stand-in for the AdColony SDK's banner view: a plain view of the requested size that opens
 * once it is on screen and reports clicks.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    private final AdColonyAdViewListener mListener;
    private boolean mOpened;

    AdColonyAdView(Context context, AdColonyAdSize size, AdColonyAdViewListener listener) {
        super(context);
        mListener = listener;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> AdColony.post(() -> mListener.onClicked(this)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mOpened) {
            mOpened = true;
            AdColony.post(() -> mListener.onOpened(this));
        }
    }
}
