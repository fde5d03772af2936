/*
 * Stand-in for the HyBid (PubNative) SDK: the banner listener's home.
 */
package net.pubnative.lite.sdk.views;

public final class PNAdView {
    private PNAdView() {
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
