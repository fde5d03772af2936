/*
 * Stand-in for the Pangle SDK: only what the Pangle adapter calls. It serves no real ads; the
 * project README lists it with the other stand-ins.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class PAGSdk {
    /**
     * Pangle's code for a request that no ad answers, sent for an empty slot id.
     */
    public static final int NO_FILL = 20001;
    public static final int INIT_FAILED = 4000;

    private static volatile boolean sInitSuccess;
    private static volatile Context sContext;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /**
     * Succeeds for any non-empty app id; the outcome is posted to the main thread.
     */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        // Only an empty app id fails, and the id is never checked with any server.
        final boolean success = !TextUtils.isEmpty(config.mAppId);
        post(() -> {
            if (success) {
                // Loads take no context: the ads' views are made with this one.
                sContext = context.getApplicationContext();
                sInitSuccess = true;
                callback.success();
            } else {
                callback.fail(INIT_FAILED, "app id is empty");
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs the action (posted) once the view is on screen: that is when an ad counts as shown.
     */
    public static void whenOnScreen(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
