/*
 * Stand-in for the Mintegral (MBridge) SDK's banner view: a plain view that logs an impression
 * once it is on screen, reports clicks and, when allowed, shows a close control.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeSDK;

public class MBBannerView extends FrameLayout {
    private final MBridgeIds mIds = new MBridgeIds();
    private String mPlacementId;
    private String mUnitId;
    private boolean mAllowClose;
    private BannerAdListener mListener;
    private boolean mLoaded;
    private boolean mImpressionLogged;

    public MBBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        // A click here only calls onClick once the banner has loaded, unlike the Mintegral SDK's
        // banner, which also opens the ad's destination.
        setOnClickListener(v -> {
            if (mLoaded) {
                mListener.onClick(mIds);
            }
        });
    }

    /**
     * The caller sizes the view itself, so only the ids are kept.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        mPlacementId = placementId;
        mUnitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        mAllowClose = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        final String error = MBridgeSDK.checkIds(mPlacementId, mUnitId);
        MBridgeSDK.post(() -> {
            if (error != null) {
                mListener.onLoadFailed(mIds, error);
                return;
            }
            mLoaded = true;
            if (mAllowClose) {
                addCloseButton();
            }
            mListener.onLoadSuccessed(mIds);
            logImpression();
        });
    }

    private void addCloseButton() {
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            mListener.onCloseBanner(mIds);
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (mLoaded && !mImpressionLogged && isAttachedToWindow()) {
            mImpressionLogged = true;
            MBridgeSDK.post(() -> mListener.onLogImpression(mIds));
        }
    }
}
