/*
 * Stand-in for the AppLovin SDK: only what the AppLovin adapter calls. It serves no real ads; the
 * project README lists it with the other stand-ins. It needs no key to initialize.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    // One SDK per application, as an app has one; a new application gets a new, uninitialized SDK.
    private static AppLovinSdk sInstance;

    private final Context mApplicationContext;
    private final AppLovinAdService mAdService = new AppLovinAdService();
    private volatile boolean mEnabled;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private AppLovinSdk(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new AppLovinSdk(applicationContext);
        }
        return sInstance;
    }

    /**
     * True once initialization has finished.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        post(() -> {
            // The SDK is always enabled here, and no configuration is fetched.
            mEnabled = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }

    /**
     * Every callback of this stand-in arrives on the main thread, after the call that caused it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
