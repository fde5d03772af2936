/*
 * Stand-in for the MoPub SDK's static native renderer: the adapter reads assets itself, so it
 * renders nothing.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
