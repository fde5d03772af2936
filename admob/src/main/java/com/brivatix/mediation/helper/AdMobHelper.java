/*
 * Initializes the Google Mobile Ads SDK once per process and passes the result to callers'
 * InitListeners. initialize first queues the listener, then reads the app ID from manifest
 * metadata through AdSourceHelper; an empty value fails all queued listeners and throws. If the
 * SDK is already initialized, it only notifies the queued listeners. Otherwise it starts MobileAds
 * with the top activity or the given context, and the completion callback sets the request
 * configuration, sets hasInitialized and notifies. Listeners wait in a shared static list, and
 * each is removed when notified.
 */
package com.brivatix.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.InitListener;
import com.brivatix.mediation.admob.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdMobHelper {

    private static final String TAG = "AdMobHelper";
    private static final String METADATA_KEY_ADMOB = "com.google.android.gms.ads.APPLICATION_ID";

    /**
     * Listeners waiting for the next outcome. The list is copy-on-write so a notification can copy
     * a snapshot while another initialize call adds to it.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the SDK completion callback writes it and later initialize calls read it.
     * Nothing in this class sets it back to false.
     */
    private static volatile boolean hasInitialized = false;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final InitListener initListener) {
        if (initListener != null) {
            sInitListeners.add(initListener);
        }

        String appKey = AdSourceHelper.getAdSourceValueByKey(context, METADATA_KEY_ADMOB);
        if (TextUtils.isEmpty(appKey)) {
            String error = "No AdMob Key configured in your AndroidManifest.xml";
            notifyInitFailed(error);
            // The listeners were already failed and removed before the throw, so a caller that
            // catches the exception gets no second callback.
            throw new IllegalArgumentException(error);
        }

        // The key check runs before this test, so a missing key throws on every call, even after a
        // successful initialization.
        if (hasInitialized) {
            notifyInitFinished();
            return;
        }

        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        SLog.d(TAG, "#initialize , appKey:" + appKey);

        // Falls back to the given context when no activity is tracked as running on top.
        MobileAds.initialize(
                activity == null ? context : activity,
                initializationStatus -> {
                    List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
                    RequestConfiguration configuration = new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
                    MobileAds.setRequestConfiguration(configuration);

                    hasInitialized = true;
                    notifyInitFinished();
                    logInitFinishInfo(initializationStatus);
                });
    }

    private static void logInitFinishInfo(InitializationStatus initializationStatus) {
        SLog.i(TAG, "#initialize finished");
        // Logs only the adapter names in the status map, not their states.
        if (!initializationStatus.getAdapterStatusMap().isEmpty()) {
            for (String key : initializationStatus.getAdapterStatusMap().keySet()) {
                SLog.i(TAG, "#initialized key:" + key);
            }
        }
    }

    private static void notifyInitFinished() {
        // Snapshot, then remove just those, so each listener fires at most once even if callbacks
        // add new ones, and one added meanwhile waits for the next outcome.
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    private static void notifyInitFailed(String errorMsg) {
        ArrayList<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFailed(errorMsg);
        }
    }

    public static String getVersion() {
        return BuildConfig.SDK_VERSION_NAME;
    }
}
