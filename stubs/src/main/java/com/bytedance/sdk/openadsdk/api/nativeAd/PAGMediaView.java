/*
 * Stand-in for the Pangle SDK: the native ad's media, a plain view.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    PAGMediaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
