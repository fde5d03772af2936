/*
 * Shared base for the PubNative ad formats, which ties every load to SDK initialization. load
 * posts tryInitializeAdNetWork to the UI thread, and that method registers a one-shot listener
 * with PubNativeHelper. Success calls the subclass's doStartLoadAd, and failure reports a load
 * error. All SDK errors map to a single error code.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.mediation.helper.PubNativeHelper;

/**
 * Pubnative SDK广告适配基类
 */
public abstract class BasePubNativeAd extends SANBaseAd {

    public static final String NETWORK_ID = "PubNative";

    protected BasePubNativeAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public String getNetworkId() {
        return NETWORK_ID;
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Each load queues a fresh init listener, so every load call leads to exactly one
     * doStartLoadAd or one load error once init settles.
     */
    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    /**
     * Called from the init listener, on whichever thread delivered the init outcome. Subclasses
     * that need the UI thread must post the work themselves.
     */
    protected abstract void doStartLoadAd();

    protected void tryInitializeAdNetWork() {
        // The top activity's Application is preferred. getContext() is used when no activity is on
        // top, and initialization fails unless the context is an Application.
        Activity topActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        Application application = topActivity == null ? null : topActivity.getApplication();
        PubNativeHelper.initialize(application == null ? getContext() : application, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String msg) {
                // Init failures use the same code, 5001, as SDK load errors. The message, for
                // example "context is not application", is the only way to tell them apart.
                onAdLoadError(new AdError(5001, msg));
            }
        });
    }

    /**
     * Every SDK throwable becomes code 5001 carrying the throwable's message. A null message gives
     * an AdError with a null message.
     */
    @Override
    protected AdError parseToSanError(Throwable adError) {
        return new AdError(5001, adError.getMessage());
    }
}
