/*
 * Initializes the Mintegral SDK and queues InitListener callbacks until the attempt ends.
 * initialize records the listener, answers at once if a prior init succeeded, and otherwise runs
 * initializeMintegral on the main thread. initializeMintegral reads the configured key pair, sets
 * consent and calls the SDK init. The SDK's success callback sets hasInitialized and its failure
 * callback does not. Both outcomes drain the shared listener list through notifyInitFinished or
 * notifyInitFailed. dip2px is an unrelated helper that converts dp to pixels with the system
 * display density.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.brivatix.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MintegralHelper {

    private static final String TAG = "MintegralHelper";

    /**
     * Listeners waiting for the current init attempt, shared by every caller. CopyOnWriteArrayList
     * lets initialize add entries while a notify pass snapshots the list and removes from it.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only in onInitSuccess. Volatile so initialize calls on any thread see the latest value.
     */
    private static volatile boolean hasInitialized = false;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // 如果初始化过了，直接通知初始化成功
        if (hasInitialized) {
            // The listener added above is still in the queue, so it is told at once, along with
            // any others pending.
            notifyInitFinished();
            return;
        }
        // A null context fails every queued listener, not only the one passed to this call.
        if (context == null) {
            String failInfo = "initialize MIntegralAds return: context is null";
            Logger.v(TAG, failInfo);
            notifyInitFailed(failInfo);
            return;
        }
        // SDK init runs on the main thread; from any other thread the work is posted as a UI
        // callback task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initializeMintegral(context);
        } else {
            // Schedule the initialization work on the main thread if needed.
            TaskHelper.getInstance().run(new Task.UICallBackTask() {
                @Override
                public void callBackOnUIThread() {
                    initializeMintegral(context);
                }
            });
        }
    }

    private static void initializeMintegral(Context context) {
        // getAppKeyAndId throws when no key is configured; a malformed key instead comes back as
        // an empty array and is handled below.
        String[] keyArray = getAppKeyAndId(context);
        if (keyArray.length != 2) {
            String failInfo = "initializeMIntegralAds return: fetch app key and id fail!";
            Logger.v(TAG, failInfo);
            notifyInitFailed(failInfo);
            return;
        }

        Logger.v(TAG, "initialize ...");
        final long startTime = System.currentTimeMillis();
        // The first part of the split value is used as the app key and the second as the app id.
        String appKey = keyArray[0];
        String appId = keyArray[1];

        Logger.d(TAG, "appId = " + appId + "  appKey = " + appKey);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);

        // Consent is set before init: 1 when SanAdSdk.canCollectUserInfo() is true, otherwise 0.
        sdk.setConsentStatus(context, SanAdSdk.canCollectUserInfo() ? 1 : 0);

        sdk.init(map, context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                // The duration is measured from startTime, which is taken before the configuration
                // map is built.
                Logger.i(TAG, "initialize success ，duration: " + (System.currentTimeMillis() - startTime));
                hasInitialized = true;
                notifyInitFinished();
            }

            @Override
            public void onInitFail(String failInfo) {
                Logger.v(TAG, "initialize fail:" + failInfo);
                notifyInitFailed(failInfo);
            }
        });
    }

    /**
     * Splits the "Mintegral" ad source key on "_". For example, "abc_123" gives {"abc","123"},
     * while "abc", "a_b_c" or "abc_" (a trailing empty part is dropped) give an empty array. A
     * missing or empty value throws IllegalArgumentException instead.
     */
    private static String[] getAppKeyAndId(Context context) {
        String appIdAndKey = AdSourceHelper.getAdSourceKey(context, "Mintegral");
        if (TextUtils.isEmpty(appIdAndKey)) {
            throw new IllegalArgumentException("No MIntegral Key configured in your AndroidManifest.xml");
        }
        String[] keyArray = appIdAndKey.split("_");
        if (keyArray.length != 2) {
            String errorMsg = "Init MIntegral sdk find MIntegral pubId error, please check <meta-data com.brivatix.key.Mintegral> in Manifest";
            Log.e(TAG, errorMsg);
            return new String[0];
        }
        return keyArray;
    }

    /**
     * Snapshot, then remove just those, so listeners added meanwhile or during a callback are not
     * in this pass and each listener is told once.
     */
    private static void notifyInitFinished() {
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    /**
     * Failure also empties the queue, but hasInitialized stays false, so the next initialize call
     * starts a fresh SDK init.
     */
    private static void notifyInitFailed(String errorMsg) {
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFailed(errorMsg);
        }
    }

    /**
     * Uses system density, so no Context is needed. Adding 0.5 before truncating rounds to nearest
     * for positive values: 50 dp at density 2.625 is 131.25, plus 0.5 is 131.75, which becomes
     * 131.
     */
    public static int dip2px(final float dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
