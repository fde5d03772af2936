/*
 * A thin pass-through to android.util.Log under the caller's tag.
 */
package com.brivatix.ads;

import android.util.Log;

/**
 * The SDK's log. Debug output of the networks follows {@link #isDebugging()}, which is switched
 * on with {@code adb shell setprop log.tag.SanAdSdk DEBUG}.
 */
public class SLog {
    private static final String TAG = "SanAdSdk";

    /**
     * Protected: other packages cannot instantiate it, but subclasses can.
     */
    protected SLog() {
    }

    public static boolean isDebugging() {
        // Checks only the SanAdSdk tag. d, i, v and w log without consulting it.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
