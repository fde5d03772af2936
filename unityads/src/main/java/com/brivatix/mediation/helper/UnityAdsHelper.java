/*
 * Starts the Unity Ads SDK once per process and passes its result to every waiting InitListener.
 * Callers add a listener to a static thread-safe list. If the SDK is already up, the listeners are
 * called at once. Otherwise the app key is read from the ad-source config, the consent metadata is
 * pushed, and UnityAds.initialize is called. Either outcome drains the queued listeners, and each
 * one is called once per round.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAdsHelper {
    private static final String TAG = "UnityAdsHelper";

    /**
     * Listeners waiting for the next init outcome; CopyOnWriteArrayList lets other threads
     * register while a notify copies and drains the list.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a value set in the SDK callback is seen by later callers on other threads;
     * it is checked together with UnityAds.isInitialized().
     */
    private static volatile boolean hasInitialized = false;

    /**
     * The context is not read; the debug flag set here is what initialize later passes as the
     * third argument to UnityAds.initialize, so call this before initialize.
     */
    public static void setTestingMode(final Context context) {
        SLog.v(TAG, "setTestingMode");
        UnityAds.setDebugMode(true);
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener listener) {
        // The listener is added before the ready check, so even a call on an already started SDK
        // reaches it through notifyInitFinished.
        if (listener != null) {
            sInitListeners.add(listener);
        }

        if (hasInitialized || UnityAds.isInitialized()) {
            notifyInitFinished();
            return;
        }

        String appKey = AdSourceHelper.getAdSourceKey(context, "UnityAds");
        // A null or empty key fails every queued listener with this message, not only the
        // caller's.
        if (TextUtils.isEmpty(appKey)) {
            final String errorMsg = "No UnityAds Key configured in your AndroidManifest.xml";
            notifyInitFailed(errorMsg);
            return;
        }

        // Consent is written before initialize, so the SDK starts with the current consent state.
        notifyConsentStates(context, SanAdSdk.canCollectUserInfo());

        SLog.d(TAG, "#initialize , appKey:" + appKey);
        UnityAds.initialize(context, appKey, UnityAds.getDebugMode(), new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                // Set before notifying, so a listener that calls initialize again takes the fast
                // path above.
                hasInitialized = true;
                notifyInitFinished();
                SLog.i(TAG, "#initialize onSuccess");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String errorMsg) {
                // Failure leaves hasInitialized false, so a later initialize call tries again.
                notifyInitFailed(errorMsg);
                SLog.w(TAG, "#initialize Failed : " + errorMsg);
            }
        });
    }

    /**
     * Stores the boolean under the "gdpr.consent" metadata key and commits it to the SDK;
     * initialize passes SanAdSdk.canCollectUserInfo() here.
     */
    public static void notifyConsentStates(Context context, boolean gdprStates) {
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", gdprStates);
        gdprMetaData.commit();
    }

    private static void notifyInitFinished() {
        // Copy, then remove just those. A listener that registers meanwhile, or again from its
        // callback, is kept for the next round and is not called twice in this loop.
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);

        for (InitListener each : initListenerList) {
            each.onInitFinished();
        }
    }

    /**
     * Uses the same copy-and-drain as notifyInitFinished, so a failed round leaves the list empty
     * and the next initialize starts with only its own listener.
     */
    private static void notifyInitFailed(String errorMsg) {
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);

        for (InitListener each : initListenerList) {
            each.onInitFailed(errorMsg);
        }
    }

    public static String getVersion() {
        return "4.4.0.0";
    }
}
