/*
 * Stand-in for the Pangle SDK: a native ad's assets, made from the slot it was loaded for.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PAGNativeAdData {
    private final String mSlotId;
    private final PAGMediaView mMediaView;
    private final TextView mAdLogoView;

    PAGNativeAdData(Context context, String slotId) {
        mSlotId = slotId;
        mMediaView = new PAGMediaView(context);
        mAdLogoView = new TextView(context);
        mAdLogoView.setText("Ad");
    }

    public String getTitle() {
        return "Title of " + mSlotId;
    }

    public String getDescription() {
        return "Description of " + mSlotId;
    }

    public String getButtonText() {
        return "Install " + mSlotId;
    }

    public PAGImageItem getIcon() {
        // The URL lies under the reserved .invalid domain, so fetching this icon always fails.
        return new PAGImageItem("https://cdn.example.invalid/" + mSlotId + "/icon.png");
    }

    public PAGMediaView getMediaView() {
        return mMediaView;
    }

    public View getAdLogoView() {
        return mAdLogoView;
    }
}
