/*
 * Starts the Vungle SDK once for the process and reports the outcome to every waiting
 * InitListener. It also keeps a map of native MREC ads keyed by placement. initialize queues the
 * listener, reads the app key for the "Vungle" source, and then either calls Vungle.init or, when
 * init has already succeeded, reports success at once. The init callbacks drain the queue. The
 * listener list, the init flag and the ad map are static and shared by all loaders, and the banner
 * loader calls clearNativeAdCache before putNativeAdToMap for a placement.
 */
package com.brivatix.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VungleHelper
{
    private final static String TAG = "VungleHelper";

    /**
     * Listeners waiting for an init outcome. The notify methods remove the listeners they report
     * to, so a later outcome doesn't reach them again unless they register again.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();

    /**
     * Set only by the init success callback, and volatile so a call on another thread sees it.
     * Vungle.isInitialized is checked as well, so either one being true counts as initialized.
     */
    private static volatile boolean hasInitialized = false;

    /**
     * Maps a placement id to the native ad last stored for it. Entries are overwritten by
     * putNativeAdToMap and never removed here.
     */
    private final static Map<String, VungleNativeAd> sCachedNativeAdMap = new ConcurrentHashMap<>();

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // A missing or empty key fails every queued listener, including the one just added, before
        // the exception is thrown to the caller.
        String appKey = AdSourceHelper.getAdSourceKey(context, "Vungle");
        if (TextUtils.isEmpty(appKey)) {
            String msg = "No Vungle Key configured in your AndroidManifest.xml";
            notifyInitFailed(msg);
            throw new IllegalArgumentException(msg);
        }

        if (!hasInitialized && !Vungle.isInitialized()) {
            SLog.d(TAG, "#initialize, appKey:" + appKey);

            // The application context is passed so the SDK isn't handed the possibly short-lived
            // activity the caller supplied.
            Vungle.init(appKey, context.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    hasInitialized = true;
                    notifyInitFinished();
                    SLog.i(TAG, "#initialize onSuccess");
                }

                @Override
                public void onError(VungleException e) {
                    notifyInitFailed(e.getMessage());
                    SLog.w(TAG, "#initialize onError : " + e.getLocalizedMessage());

                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    SLog.d(TAG, "#initialize onAutoCacheAdAvailable placementId" + placementId);
                }
            });

            // Consent is sent right after init is requested: canCollectUserInfo true gives
            // OPTED_IN, false gives OPTED_OUT.
            Vungle.updateConsentStatus(SanAdSdk.canCollectUserInfo() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
        } else {
            // Init already done, so queued listeners, the new one among them, hear success
            // immediately.
            notifyInitFinished();
        }
    }

    /**
     * Snapshot, then remove just those, so a listener added meanwhile or while these callbacks
     * run waits for the next outcome.
     */
    private static void notifyInitFinished() {
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    private static void notifyInitFailed(String errorMsg) {
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFailed(errorMsg);
        }
    }

    /**
     * Tells the native ad last stored for the placement to finish displaying, so a new one can
     * take its place. The map entry stays until it is overwritten, and an unknown placement does
     * nothing.
     */
    public static void clearNativeAdCache(String placementId) {

        if (sCachedNativeAdMap.isEmpty()) {
            return;
        }

        VungleNativeAd vungleNativeAd = sCachedNativeAdMap.get(placementId);
        if (vungleNativeAd != null) {
            vungleNativeAd.finishDisplayingAd();
        }
    }

    public static void putNativeAdToMap(String placementId, VungleNativeAd vungleNativeAd) {
        sCachedNativeAdMap.put(placementId, vungleNativeAd);
    }

    public static String getVersion() {
        return "6.10.2.1";
    }
}
