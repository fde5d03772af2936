/*
 * Stand-in for the MoPub SDK's static native ad: its assets are made from the ad unit it was
 * loaded for.
 */
package com.mopub.nativeads;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.MoPub;

public class StaticNativeAd extends BaseNativeAd {
    private final String mAdUnitId;
    private View mPreparedView;

    StaticNativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getTitle() {
        return "Title of " + mAdUnitId;
    }

    public String getText() {
        return "Text of " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Install " + mAdUnitId;
    }

    public String getIconImageUrl() {
        return "https://cdn.example.invalid/" + mAdUnitId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "https://cdn.example.invalid/" + mAdUnitId + "/main.png";
    }

    /**
     * Counts the impression and makes the view, and every view inside it, report clicks.
     */
    public void prepare(View view) {
        mPreparedView = view;
        setClickListener(view, v -> MoPub.post(() -> mNativeEventListener.onAdClicked()));
        MoPub.post(() -> mNativeEventListener.onAdImpressed());
    }

    public void destroy() {
        if (mPreparedView != null) {
            setClickListener(mPreparedView, null);
            mPreparedView = null;
        }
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
