/*
 * Base for the Pangle ad loaders. load() lets the superclass record the request, then on the UI
 * thread makes sure the SDK is initialized through PangleHelper, and after success hands the
 * actual request to the subclass's doStartLoadAd inside a separate TaskHelper task. Subclasses
 * report back through onAdLoaded or onAdLoadError, using parseToSanError to map SDK codes. The
 * class also supplies an activity context for the SDK and reports "Pangle" as the network id.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.mediation.helper.PangleHelper;

public abstract class BasePangleAd extends SANBaseAd {
    protected BasePangleAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // Initialization is started from a UI-thread task. Only a successful init goes on to
        // loadAdInThread, which moves the request into a plain Task.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                PangleHelper.initialize(getContext(), new InitListener() {
                    @Override
                    public void onInitFinished() {
                        loadAdInThread();
                    }

                    @Override
                    public void onInitFailed(String errorMsg) {
                        // An init failure is reported as a load error with code 5001 and the SDK's
                        // message.
                        onAdLoadError(new AdError(5001, errorMsg));
                    }
                });
            }
        });
    }

    private void loadAdInThread() {
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                doStartLoadAd();
            }
        });
    }

    /**
     * Runs inside the Task started by loadAdInThread and only after init has succeeded. Each
     * subclass ends it with onAdLoaded or onAdLoadError.
     */
    protected abstract void doStartLoadAd();

    @Override
    public String getNetworkId() {
        return "Pangle";
    }

    // Maps Pangle error codes to SAN ad errors
    protected AdError parseToSanError(int code, String message) {
        AdError adError;
        // For example, code 20001 becomes NO_FILL, 40004 becomes SERVER_ERROR, -2 becomes
        // NETWORK_ERROR, and an unlisted code such as 12345 becomes a new AdError with code 5001
        // that keeps the SDK message.
        switch (code) {
            case 20001: {
                adError = AdError.NO_FILL;
                break;
            }
            case 40019: {
                adError = AdError.UN_SUPPORT_TYPE_ERROR;
                break;
            }
            case 40001:
            case 40004:
            case 40008:
            case 40007:
            case 40016:
            case 40021:
            case 40022:
            case 40029:
            case 40024:
            case 40025: {
                adError = AdError.SERVER_ERROR;
                break;
            }
            case -2: {
                adError = AdError.NETWORK_ERROR;
                break;
            }
            default: {
                adError = new AdError(5001, message);
                break;
            }
        }
        return adError;
    }

    protected Context getActivityContext() {
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Falls back to the context given at construction when no activity is reported on top.
        return activity == null ? getContext() : activity;
    }

    /**
     * Suffix added to the load log lines so that they show how long the load took.
     */
    String getLoadDurationLog() {
        return ", duration:" + getLoadDuration();
    }

    @Override
    public String getTrackKey() {
        return null;
    }
}
