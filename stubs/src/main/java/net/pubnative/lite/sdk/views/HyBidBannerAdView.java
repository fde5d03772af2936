/*
 * Stand-in for the HyBid (PubNative) SDK's 320x50 banner view.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class HyBidBannerAdView extends HyBidAdView {
    public HyBidBannerAdView(Context context) {
        super(context, 320, 50);
    }
}
