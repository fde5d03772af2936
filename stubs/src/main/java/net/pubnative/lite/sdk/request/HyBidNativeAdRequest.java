/*
 * Stand-in for the HyBid (PubNative) SDK's native ad request.
 */
package net.pubnative.lite.sdk.request;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.models.NativeAd;

public class HyBidNativeAdRequest {

    public interface RequestListener {
        void onRequestSuccess(NativeAd ad);

        void onRequestFail(Throwable throwable);
    }

    public void load(String zoneId, RequestListener listener) {
        final Throwable error = HyBid.checkZone(zoneId);
        HyBid.post(() -> {
            if (error != null) {
                listener.onRequestFail(error);
            } else {
                // Every valid zone fills here, whereas HyBid can answer with no fill.
                listener.onRequestSuccess(new NativeAd(zoneId));
            }
        });
    }
}
