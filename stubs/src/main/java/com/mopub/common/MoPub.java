/*
 * Stand-in for the MoPub SDK: only what the MoPub adapter calls. It serves no real ads; the
 * project README lists it with the other stand-ins.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static final PersonalInfoManager sPersonalInfoManager = new PersonalInfoManager();
    private static volatile boolean sInitialized;

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    /**
     * Succeeds for a configuration with a non-empty ad unit id, and tells the listener on the main
     * thread at every call. With an empty id the SDK stays uninitialized: MoPub's listener only
     * hears of success.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        if (TextUtils.isEmpty(configuration.mAdUnitId)) {
            return;
        }
        post(() -> {
            sInitialized = true;
            listener.onInitializationFinished();
        });
    }

    /**
     * The consent keeper, there once the SDK is initialized; null before.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return sInitialized ? sPersonalInfoManager : null;
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
