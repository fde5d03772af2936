/*
 * Stand-in for the AdColony SDK: only what the AdColony adapter calls. It serves no real ads; the
 * project README lists it with the other stand-ins.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static volatile Context sContext;
    private static volatile Set<String> sZoneIds = Collections.emptySet();
    // The app's privacy settings, which AdColony applies to every ad it serves.
    private static volatile AdColonyAppOptions sAppOptions;
    private static volatile AdColonyRewardListener sRewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return configure((Context) activity, options, appId, zoneIds);
    }

    public static boolean configure(Application application, AdColonyAppOptions options, String appId, String... zoneIds) {
        return configure((Context) application, options, appId, zoneIds);
    }

    /**
     * Succeeds for a non-empty app id; only the zones named here are served afterwards.
     */
    private static boolean configure(Context context, AdColonyAppOptions options, String appId, String[] zoneIds) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        sContext = context.getApplicationContext();
        sAppOptions = options;
        sZoneIds = new HashSet<>(Arrays.asList(zoneIds));
        return true;
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        // Fill depends only on whether configure named the zone, and no ad request is made. The
        // AdColony SDK asks its ad server, so a configured zone can still go unfilled there.
        boolean fills = isServed(zoneId);
        post(() -> {
            if (fills) {
                listener.onRequestFilled(new AdColonyAdView(sContext, size, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        request(zoneId, listener, false);
    }

    /**
     * Options come with rewarded requests, so an ad requested with them rewards its viewer.
     */
    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        // Here any non-null options make the ad rewarded. In the AdColony SDK, whether an ad
        // rewards is a setting of its zone.
        request(zoneId, listener, options != null);
    }

    private static void request(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        boolean fills = isServed(zoneId);
        post(() -> {
            if (fills) {
                listener.onRequestFilled(new AdColonyInterstitial(listener, rewarded));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
    }

    /**
     * One listener for the whole app: rewards of any ad go to the last one set.
     */
    public static void setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return sRewardListener;
    }

    private static boolean isServed(String zoneId) {
        return sContext != null && sZoneIds.contains(zoneId);
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
