/*
 * Stand-in for the Vungle SDK's native (MREC) ad: it renders into a plain ad view.
 */
package com.vungle.warren;

import android.view.View;

public class VungleNativeAd {
    private final VungleBanner mView;

    VungleNativeAd(VungleBanner view) {
        mView = view;
    }

    public View renderNativeView() {
        return mView;
    }

    public void finishDisplayingAd() {
        mView.finish();
    }
}
