/*
 * Shared base for the AppLovin ad loaders. load first runs the base class load, then makes sure
 * the SDK is initialized, and only then calls the subclass's doStartLoadAd. AppLovin integer error
 * codes are mapped to AdError values. Views and dialogs are built against the top running activity
 * when there is one.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.mediation.helper.AppLovinHelper;

public abstract class BaseAppLovinAd extends SANBaseAd {
    protected BaseAppLovinAd(Context context, String placementId) {
        super(context, placementId, null);
    }

    protected abstract void doStartLoadAd();

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // A listener is queued for each load, so every load gets its own start once init finishes.
        // An init failure is reported as code 5001 with the failure message.
        AppLovinHelper.initialize(mContext, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String msg) {
                onAdLoadError(new AdError(5001, msg));
            }
        });
    }

    /**
     * Checked in order: 204 gives NO_FILL, -1009 gives NETWORK_ERROR, -1001 gives TIMEOUT_ERROR,
     * then any code of 500 or more gives SERVER_ERROR. For example, 503 becomes SERVER_ERROR,
     * while 400 or -5 falls through to the generic 5001 error.
     */
    protected AdError parseToSanError(int errorCode) {
        if (errorCode == 204) {
            return AdError.NO_FILL;
        }
        if (errorCode == -1009) {
            return AdError.NETWORK_ERROR;
        }
        if (errorCode == -1001) {
            return AdError.TIMEOUT_ERROR;
        }
        if (errorCode >= 500) {
            return AdError.SERVER_ERROR;
        }
        return new AdError(5001, "Internal errors");
    }

    // Prefer the running top activity, fall back to the stored context.
    protected Context getActivityContext() {
        // Without a running activity, the stored context is used instead.
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        return activity == null ? mContext : activity;
    }

    @Override
    public String getNetworkId() {
        return "AppLovin";
    }

    @Override
    public String getTrackKey() {
        return null;
    }
}
