/*
 * Starts the AppLovin SDK once per process and tells each waiting ad loader when it is ready.
 * Callers queue an InitListener in a shared thread-safe list. If the SDK is already up, the queue
 * is drained at once. Otherwise the SDK's init callback sets the shared flag and then drains the
 * queue. Draining removes listeners before calling them, so a listener queued before one drain is
 * not called again by a later drain.
 */
package com.brivatix.mediation.helper;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.brivatix.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLovinHelper {

    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hasInitialized = false;

    private static final String TAG = "AppLovinHelper";

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, InitListener initListener) {
        if (initListener != null) {
            sInitListeners.add(initListener);
        }
        // An SDK that is already enabled counts as ready even if this helper never saw its
        // callback. The queue is then drained now instead of starting initialization.
        if (hasInitialized || AppLovinSdk.getInstance(context).isEnabled()) {
            notifyInitFinished();
            return;
        }

        Logger.d(TAG, "#initialize");
        //init applovin sdk
        AppLovinSdk.getInstance(context).initializeSdk(config -> {
            hasInitialized = true;
            notifyInitFinished();
            Logger.i(TAG, "initialize finish");
        });

        // pass user consent state to AppLovin
        AppLovinPrivacySettings.setHasUserConsent(SanAdSdk.canCollectUserInfo(), context);
    }

    private static void notifyInitFinished() {
        // The listeners are copied and only those removed, so the callbacks run on the copy and
        // one added meanwhile waits for the next round.
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

}
