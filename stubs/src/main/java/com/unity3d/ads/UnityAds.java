/*
 * Stand-in for the Unity Ads SDK: only what the Unity Ads adapter calls. It serves no real ads;
 * the project README lists it with the other stand-ins.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.metadata.MetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UnityAds {
    /**
     * How long a full-screen ad plays before it ends by itself.
     */
    private static final long PLAY_MILLIS = 1000;

    private static volatile boolean sInitialized;
    private static volatile boolean sDebugMode;
    private static volatile Map<String, Object> sMetaData = Collections.emptyMap();
    private static final Set<String> sLoadedPlacements = ConcurrentHashMap.newKeySet();

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED, INTERNAL_ERROR, NO_FILL, TIMEOUT, INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED, SKIPPED
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean getDebugMode() {
        return sDebugMode;
    }

    /**
     * True once an initialization has completed, not while it is still running.
     */
    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Succeeds for any non-empty game id. The SDK starts with the metadata committed so far; test
     * mode changes nothing, as no real ads are served.
     */
    public static void initialize(Context context, final String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        sMetaData = MetaData.getCommitted();
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Empty game id");
                return;
            }
            sInitialized = true;
            listener.onInitializationComplete();
        });
    }

    /**
     * Fills any non-empty placement once the SDK is initialized.
     */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(() -> {
            if (!sInitialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Empty placement id");
            } else {
                sLoadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * Plays the loaded ad of the placement on the activity; a shown ad is no longer loaded. The ad
     * ends COMPLETED after it has played, or SKIPPED when its activity is finishing by then.
     */
    public static void show(final Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final boolean ready = sLoadedPlacements.remove(placementId);
        post(() -> {
            if (!ready) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                return;
            }
            // No click is ever reported here, unlike Unity Ads, which calls onUnityAdsShowClick
            // when the user taps the ad.
            listener.onUnityAdsShowStart(placementId);
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onUnityAdsShowComplete(placementId,
                    activity.isFinishing() || activity.isDestroyed()
                            ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED), PLAY_MILLIS);
        });
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
