/*
 * Initializes the HyBid SDK once for the PubNative adapters and passes the result to queued
 * InitListener callbacks. initialize queues the caller's listener and reads the PubNative key
 * through AdSourceHelper. It then fails, posts SDK init to the UI thread, or reports success at
 * once if init already happened. Both notify methods drain the shared static list, so each
 * listener hears one outcome per queuing.
 */
package com.brivatix.mediation.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.mediation.pubnative.BuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.pubnative.lite.sdk.HyBid;

public class PubNativeHelper {
    private static final String TAG = "PubNativeHelper";
    /**
     * Copy-on-write, so callers can add listeners while a notify call snapshots the list and
     * removes the snapshot's listeners.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<InitListener>();

    /**
     * Set only in the SDK init callback. It is volatile so later initialize calls on other threads
     * see it and go straight to notifyInitFinished.
     */
    private static volatile boolean hasInitialized = false;

    public static void initialize(final Context context) {
        initialize(context, null);
    }

    /**
     * The listener is queued before any check, so it also receives the failure paths below. A null
     * listener is simply not queued.
     */
    public static void initialize(final Context context, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }

        final String appKey = AdSourceHelper.getAdSourceKey(context, "PubNative");
        if (TextUtils.isEmpty(appKey)) {
            String error = "No PubNative Key configured in your AndroidManifest.xml";
            // Queued listeners hear the failure first, and the exception then still reaches the
            // caller.
            notifyInitFailed(error);
            throw new IllegalArgumentException(error);
        }

        // Until the callback sets hasInitialized, a repeat call posts another init task unless
        // HyBid.isInitialized() is true. The first completion releases every listener queued by
        // then.
        if (!hasInitialized && !HyBid.isInitialized()) {
            if (context instanceof Application) {
                TaskHelper.getInstance().run(new Task.UICallBackTask() {
                    @Override
                    public void callBackOnUIThread() {
                        initializePubNative((Application) context, appKey);
                    }
                });
            } else {
                // Only an Application context is accepted. Any other context fails every queued
                // listener without touching the SDK.
                notifyInitFailed("context is not application");
            }
        } else {
            notifyInitFinished();
        }
    }

    private static void initializePubNative(final Application context, String appKey) {
        SLog.d(TAG, "#initialize , appKey:" + appKey);
        HyBid.initialize(appKey, context, success -> {
            // The flag is set before notifying, so a listener that calls initialize again is
            // notified immediately instead of starting a second init.
            hasInitialized = true;
            notifyInitFinished();
            SLog.i(TAG, "#initialize success");
        });
    }

    private static void notifyInitFinished() {
        // Snapshot, then remove just those, so each listener fires once and one added meanwhile
        // waits for the next outcome. A listener that calls initialize again joins a fresh queue
        // instead of this loop.
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);

        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    /**
     * Drains the list the same way as notifyInitFinished, so a listener that has failed is not
     * called again unless it is re-queued.
     */
    private static void notifyInitFailed(String errorMsg) {
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);

        for (InitListener initListener : initListenerList) {
            initListener.onInitFailed(errorMsg);
        }
    }

    /**
     * PubNative SDK版本号
     */
    public static String getVersion() {
        return BuildConfig.SDK_VERSION_NAME;
    }
}
