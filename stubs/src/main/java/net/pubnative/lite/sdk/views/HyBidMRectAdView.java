/*
 * Stand-in for the HyBid (PubNative) SDK's 300x250 MRect view.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class HyBidMRectAdView extends HyBidAdView {
    public HyBidMRectAdView(Context context) {
        super(context, 300, 250);
    }
}
