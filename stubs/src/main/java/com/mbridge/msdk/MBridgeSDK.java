/*
 * Stand-in for the Mintegral (MBridge) SDK: only what the Mintegral adapter calls. It serves no
 * real ads; the project README lists it with the other stand-ins.
 */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put(APP_ID, appId);
        config.put(APP_KEY, appKey);
        return config;
    }

    /**
     * Keeps the user's consent (1 given, 0 refused) in the app's preferences, where it outlives
     * the process.
     */
    public void setConsentStatus(Context context, int status) {
        context.getSharedPreferences("mbridge", Context.MODE_PRIVATE).edit()
                .putInt("consent_status", status).apply();
    }

    /**
     * Succeeds when both the app id and the app key are non-empty; the outcome is posted.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        final boolean success = !TextUtils.isEmpty(config.get(APP_ID)) && !TextUtils.isEmpty(config.get(APP_KEY));
        post(() -> {
            if (success) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail("app id or app key is empty");
            }
        });
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The error a load gets for its ids, or null when both are there.
     */
    public static String checkIds(String placementId, String unitId) {
        return TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)
                ? "placement id or unit id is empty" : null;
    }
}
