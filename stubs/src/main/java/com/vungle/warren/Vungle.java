/*
 * Stand-in for the Vungle SDK: only what the Vungle adapter calls. It serves no real ads; the
 * project README lists it with the other stand-ins.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Vungle {
    // A loaded ad expires after an hour; its placement must then be loaded again.
    static final long AD_LIFETIME_MS = 60 * 60 * 1000L;

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static volatile boolean sInitialized;
    static volatile Context sContext;
    private static volatile Consent sConsent;
    private static volatile String sConsentMessageVersion;
    // One cached ad per placement: its id and when it was loaded.
    private static final Map<String, Long> sLoadedAt = new ConcurrentHashMap<>();
    // The placement whose full-screen ad is on screen, or null: one plays at a time.
    private static String sPlaying;

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Succeeds for any non-empty app id; the outcome is posted to the main thread.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        sContext = context;
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException(VungleException.INVALID_APP_ID, "Empty app id"));
                return;
            }
            sInitialized = true;
            callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        sConsent = status;
        sConsentMessageVersion = consentMessageVersion;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, callback);
    }

    /**
     * Fills any non-empty placement once the SDK is initialized; banners load the same way.
     */
    static void load(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (!sInitialized) {
                callback.onError(placementId, new VungleException(
                        VungleException.VUNGLE_NOT_INITIALIZED, "Vungle is not initialized"));
            } else if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(
                        VungleException.PLACEMENT_NOT_FOUND, "Placement not found: " + placementId));
            } else {
                // Nothing is fetched: a load only stamps the placement with the current elapsed
                // time, whereas Vungle downloads the ad first.
                sLoadedAt.put(placementId, SystemClock.elapsedRealtime());
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * Whether the placement holds a loaded ad that has not expired nor been played.
     */
    public static boolean canPlayAd(String placementId) {
        Long loadedAt = placementId == null ? null : sLoadedAt.get(placementId);
        return loadedAt != null && SystemClock.elapsedRealtime() - loadedAt < AD_LIFETIME_MS;
    }

    /**
     * Plays the placement's ad once: start, viewed, reward, end. It fails when the placement has
     * no playable ad or another ad is still on screen.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (sPlaying != null || !canPlayAd(placementId)) {
            String reason = sPlaying != null ? "Another ad is playing: " + sPlaying
                    : "No ad to play for " + placementId;
            post(() -> callback.onError(placementId,
                    new VungleException(VungleException.AD_UNABLE_TO_PLAY, reason)));
            return;
        }
        sLoadedAt.remove(placementId);
        sPlaying = placementId;
        // No ad is put on screen: the whole sequence runs in one main-thread task, whereas Vungle
        // shows the ad full screen and ends it when the user closes it.
        post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            // The stand-in knows no placement settings: an ad watched to its end earns the
            // reward, and a caller that grants none ignores it.
            callback.onAdRewarded(placementId);
            sPlaying = null;
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    /**
     * Takes the placement's loaded ad into a native ad shown in a view; null when none is loaded.
     */
    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!canPlayAd(placementId)) {
            return null;
        }
        sLoadedAt.remove(placementId);
        return new VungleNativeAd(new VungleBanner(sContext, placementId, config.mAdSize, callback));
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
