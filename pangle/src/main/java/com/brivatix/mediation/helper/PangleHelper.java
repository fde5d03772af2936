/*
 * Initializes the Pangle SDK and passes the outcome to InitListener callbacks queued by callers.
 * Each call may queue a listener in a copy-on-write list, and the queue is drained at once if the
 * SDK already reports success or the local success flag is set. Otherwise the app id is read from
 * the ad-source configuration and PAGSdk.init is started, and its callback drains the queue with
 * either a finished or a failed notification. Each notify round handles only the listeners queued
 * at that moment and removes them, so a listener is called once per time it was added.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.InitListener;
import com.brivatix.mediation.pangle.BuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PangleHelper {
    private static final String TAG = "PangleHelper";
    /**
     * Listeners waiting for the next init outcome. A listener added twice appears twice in the
     * copy and is called twice in the same round.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only in the success callback, and volatile so that a write made on the SDK's callback
     * thread is seen by later callers.
     */
    private static volatile boolean hasInitialized = false;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // The SDK's own state is checked first, so a call returns at once even when the SDK was
        // initialized through some other path.
        if (PAGSdk.isInitSuccess()) {
            notifyInitFinished();
            return;
        }
        if (hasInitialized) {
            notifyInitFinished();
            return;
        }
        String appKey = AdSourceHelper.getAdSourceKey(context, "Pangle");
        // A null or empty key notifies every queued listener, including this call's, of the
        // failure before the exception is thrown, so the caller receives both.
        if (TextUtils.isEmpty(appKey)) {
            String error = "No Pangle Key configured in your AndroidManifest.xml";
            notifyInitFailed(error);
            throw new IllegalArgumentException(error);
        }
        SLog.d(TAG, "#initialize appKey:" + appKey);
        final PAGConfig adConfig = new PAGConfig.Builder().appId(appKey).setPackageName(context.getPackageName()).supportMultiProcess(false).build();
        PAGSdk.init(context, adConfig, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                SLog.i(TAG, "#initialize success");
                notifyInitFinished();
                // The flag is set only after the listeners have run, so a call arriving in between
                // relies on the PAGSdk.isInitSuccess check.
                hasInitialized = true;
            }

            @Override
            public void fail(int code, String msg) {
                SLog.w(TAG, "#initialize failed msg:" + msg);
                // A failure leaves hasInitialized false, so the next initialize call starts
                // PAGSdk.init again.
                notifyInitFailed(msg);
            }
        });
    }

    private static void notifyInitFinished() {
        // The list is copied and the copied listeners removed, so a listener that calls
        // initialize() again, or is added meanwhile, stays queued and is not part of this round.
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    private static void notifyInitFailed(String errorMsg) {
        // Drains the queue the same way notifyInitFinished does.
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFailed(errorMsg);
        }
    }

    public static String getVersion() {
        return BuildConfig.SDK_VERSION_NAME;
    }
}
