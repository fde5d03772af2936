/*
 * Stand-in for the MoPub SDK: the base of every kind of native ad.
 */
package com.mopub.nativeads;

public abstract class BaseNativeAd {

    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    protected NativeEventListener mNativeEventListener;

    public void setNativeEventListener(NativeEventListener listener) {
        mNativeEventListener = listener;
    }
}
