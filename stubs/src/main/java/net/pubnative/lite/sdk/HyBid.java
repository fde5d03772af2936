/*
 * Stand-in for the HyBid (PubNative) SDK: only what the PubNative adapter calls. It serves no
 * real ads; the project README lists it with the other stand-ins.
 */
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class HyBid {
    private static volatile boolean sInitialized;

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Succeeds for any non-empty app token; the outcome is posted to the main thread.
     */
    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        final boolean success = !TextUtils.isEmpty(appToken) && application != null;
        sInitialized = success;
        post(() -> {
            if (listener != null) {
                listener.onInitialisationFinished(success);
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
     * A load for an empty zone id fails as HyBid does for an invalid request.
     */
    public static Throwable checkZone(String zoneId) {
        if (TextUtils.isEmpty(zoneId)) {
            return new IllegalArgumentException("Invalid zone id provided");
        }
        return sInitialized ? null : new IllegalStateException("HyBid SDK has not been initialized");
    }
}
