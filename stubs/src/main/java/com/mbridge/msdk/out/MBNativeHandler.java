/*
 * Stand-in for the Mintegral (MBridge) SDK's native handler: it loads one campaign for any
 * non-empty ids and tracks the views registered for it.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private static final String PLACEMENT_ID = "placement_id";
    private static final String UNIT_ID = "unit_id";

    private final Map<String, Object> mProperties;
    private NativeListener.NativeAdListener mListener;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        mProperties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        final String unitId = (String) mProperties.get(UNIT_ID);
        final String error = MBridgeSDK.checkIds((String) mProperties.get(PLACEMENT_ID), unitId);
        MBridgeSDK.post(() -> {
            if (error != null) {
                mListener.onAdLoadError(error);
            } else {
                mListener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, Collections.singletonList(view), campaign);
    }

    /**
     * Logs the impression and makes each view, and every view inside it, report clicks.
     */
    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        for (View clickView : clickViews) {
            // A click on any of these views only reaches onAdClick, unlike the Mintegral SDK,
            // which also opens the campaign's destination.
            setClickListener(clickView, v -> mListener.onAdClick(campaign));
        }
        MBridgeSDK.post(() -> mListener.onLoggingImpression(0));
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
