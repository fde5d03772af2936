/*
 * Keeps process-wide SDK state in static volatile fields: the Application passed to init and the
 * user's consent flag. It also builds loaders from class names. getApplication returns null until
 * init runs. init registers the shared CommonActivityLifecycle, which is where loaders can learn
 * the top activity.
 */
package com.brivatix.api;

import android.app.Application;
import android.content.Context;

import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.SANBaseAd;

import java.lang.reflect.Constructor;

/**
 * The SDK's start. The host calls {@link #init(Application)} once, sets the user's consent, and
 * gets its loaders from {@link #createAd(String, Context, String)}.
 */
public final class SanAdSdk {
    private static final String TAG = "SanAdSdk";

    private static volatile Application sApplication;
    private static volatile boolean sCanCollectUserInfo;

    private SanAdSdk() {
    }

    public static void init(Application application) {
        // A second init with the same Application must not register the callbacks twice.
        if (sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(CommonActivityLifecycle.getInstance());
        SLog.i(TAG, "#init");
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Whether the user agreed to the collection of personal data; false until the host says so.
     */
    public static boolean canCollectUserInfo() {
        return sCanCollectUserInfo;
    }

    public static void setCanCollectUserInfo(boolean canCollectUserInfo) {
        sCanCollectUserInfo = canCollectUserInfo;
    }

    /**
     * Creates a loader by its class name. The core cannot compile against the adapters, and many
     * loaders keep their constructor protected, so it is reached by reflection. Returns null when
     * the class is not there or is no loader.
     */
    public static SANBaseAd createAd(String className, Context context, String spotId) {
        try {
            // The class must extend SANBaseAd, or asSubclass throws ClassCastException (String in
            // CoreTest), and it must declare exactly a (Context, String) constructor, or
            // NoSuchMethodException follows; either way the result is null.
            Constructor<? extends SANBaseAd> constructor = Class.forName(className)
                    .asSubclass(SANBaseAd.class)
                    .getDeclaredConstructor(Context.class, String.class);
            constructor.setAccessible(true);
            // An exception thrown inside the loader's constructor arrives wrapped in
            // InvocationTargetException, which is a ReflectiveOperationException, so it is also
            // logged and turned into null.
            return constructor.newInstance(context, spotId);
        } catch (ReflectiveOperationException | ClassCastException e) {
            SLog.w(TAG, "#createAd " + className + " failed: " + e);
            return null;
        }
    }
}
