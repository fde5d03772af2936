/*
 * Starts the MoPub SDK and tells waiting listeners when it is ready. initialize queues the
 * optional listener. If the SDK is already up, it flushes the queue at once. Otherwise it builds a
 * configuration and calls MoPub.initializeSdk on the UI thread through TaskHelper. That completion
 * callback sets the flag, applies consent from SanAdSdk.canCollectUserInfo, then flushes the
 * queue. The listener list and the volatile flag are static state shared by every caller in the
 * process.
 */
package com.brivatix.mediation.helper;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.mopub.BuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoPubHelper {

    private static final String TAG = "MoPubHelper";
    // Ad unit id used to initialize the MoPub SDK
    private static final String MOPUB_INIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

    /**
     * Listeners waiting for the next completion notice; copy-on-write so a caller adding one while
     * the UI-thread callback copies and removes entries cannot cause a
     * ConcurrentModificationException.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    /**
     * Written only in the SDK completion callback; volatile so a later initialize call on another
     * thread sees it and skips straight to notifying.
     */
    private static volatile boolean hasInitialized = false;

    public static void initialize(Context context) {
        MoPubHelper.initialize(context, null);
    }

    public static void initialize(final Context context, InitListener initListener) {

        if (initListener != null) {
            sInitListeners.add(initListener);
        }

        // On this path any queued listener, including the one just added, is notified right away
        // on the caller's thread rather than on the UI thread.
        if (hasInitialized || MoPub.isSdkInitialized()) {
            notifyInitFinished();
            return;
        }
        final SdkConfiguration.Builder sdkConfigurationBuilder = new SdkConfiguration.Builder(MOPUB_INIT_ID)
                .withLogLevel(SLog.isDebugging() ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)
                .withLegitimateInterestAllowed(true);
        SLog.d(TAG, "#initialize");
        // The SDK init call is posted to the UI thread; the builder is final so the anonymous task
        // can capture it and build the configuration there.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                MoPub.initializeSdk(context, sdkConfigurationBuilder.build(), () -> {
                    hasInitialized = true;
                    // Consent is applied only after init completes, using the personal information
                    // manager MoPub returns at that point.
                    doConsent(SanAdSdk.canCollectUserInfo());
                    notifyInitFinished();
                    SLog.i(TAG, "#initialize Finished");
                });
            }
        });
    }



    /**
     * Grants consent when true and revokes it when false; does nothing if MoPub returns no
     * personal information manager.
     */
    private static void doConsent(boolean consent){
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        if(personalInformationManager == null){
            return;
        }
        if (consent){
            personalInformationManager.grantConsent();
        } else {
            personalInformationManager.revokeConsent();
        }
    }

    private static void notifyInitFinished() {
        // Take a snapshot, then remove just those listeners, so each is called at most once per
        // notification and one added meanwhile waits for the next.
        List<InitListener> initListenerList = new ArrayList<>(sInitListeners);
        sInitListeners.removeAll(initListenerList);
        for (InitListener initListener : initListenerList) {
            initListener.onInitFinished();
        }
    }

    /**
     * Same snapshot-then-remove pattern as notifyInitFinished, but each listener receives
     * onInitFailed with the given message.
     */
    private static void notifyInitFailed(String errorMsg) {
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
