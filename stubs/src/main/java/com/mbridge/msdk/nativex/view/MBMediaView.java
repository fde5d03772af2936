/*
 * Stand-in for the Mintegral (MBridge) SDK's native media view: a plain view that names the
 * campaign it shows.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {

    public MBMediaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setNativeAd(Campaign campaign) {
        setContentDescription(campaign.getAppName());
    }

    public void destory() {
        setContentDescription(null);
    }
}
