/*
 * Stand-in for the HyBid (PubNative) SDK's native ad: its assets are made from the zone it was
 * loaded for.
 */
package net.pubnative.lite.sdk.models;

import android.view.View;
import android.view.ViewGroup;

import net.pubnative.lite.sdk.HyBid;

public class NativeAd {

    public interface Listener {
        void onAdImpression(NativeAd ad, View view);

        void onAdClick(NativeAd ad, View view);
    }

    private final String mZoneId;
    private View mTrackedView;

    public NativeAd(String zoneId) {
        mZoneId = zoneId;
    }

    public String getTitle() {
        return "Title of " + mZoneId;
    }

    public String getDescription() {
        return "Description of " + mZoneId;
    }

    public String getCallToActionText() {
        return "Install " + mZoneId;
    }

    public String getIconUrl() {
        return "https://cdn.example.invalid/" + mZoneId + "/icon.png";
    }

    public String getBannerUrl() {
        return "https://cdn.example.invalid/" + mZoneId + "/banner.png";
    }

    /**
     * Counts the impression and makes the view, and every view inside it, report clicks.
     */
    public void startTracking(View view, Listener listener) {
        mTrackedView = view;
        setClickListener(view, v -> listener.onAdClick(this, v));
        // The impression is posted at once, whether or not the view is on screen, whereas HyBid
        // counts it only once the tracked view becomes visible.
        HyBid.post(() -> listener.onAdImpression(this, view));
    }

    public void stopTracking() {
        if (mTrackedView != null) {
            setClickListener(mTrackedView, null);
            mTrackedView = null;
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
