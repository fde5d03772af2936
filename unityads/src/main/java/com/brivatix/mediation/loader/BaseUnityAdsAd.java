/*
 * Base for the Unity Ads formats. load first lets the parent record the ad info. It then ensures
 * the SDK is initialized on the UI thread before calling the subclass's doStartLoadAd. Init
 * failures and Unity load errors become AdError values reported through onAdLoadError.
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
import com.brivatix.mediation.helper.UnityAdsHelper;
import com.unity3d.ads.UnityAds;

/**
 * Base class for Unity Ads ads.
 */
public abstract class BaseUnityAdsAd extends SANBaseAd {
    public static final String NETWORK_ID = "UnityAds";

    protected BaseUnityAdsAd(Context context, String slotId) {
        super(context, slotId, null);
    }

    @Override
    public String getNetworkId() {
        return NETWORK_ID;
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // Initialization is posted to the UI thread, where the top activity is also read.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    protected abstract void doStartLoadAd();

    protected void tryInitializeAdNetWork() {
        // Uses the foreground activity as the init context when one is running, and falls back to
        // the ad's own context otherwise.
        final Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();

        // This listener is queued in UnityAdsHelper and drained after one call, so each load leads
        // to either one doStartLoadAd or one error.
        UnityAdsHelper.initialize(activity != null ? activity : getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                onAdLoadError(new AdError(5001, errorMsg));
            }
        });
    }

    /**
     * Maps a Unity load error onto an AdError. A null error, as banners pass, keeps the caller's
     * message: parseToSanError(null, "x") yields an error carrying "x". Enum values with a shared
     * constant reuse it; the others get fixed text.
     */
    protected AdError parseToSanError(UnityAds.UnityAdsLoadError unityAdsLoadError, String errorString) {
        if (unityAdsLoadError == null) {
            return new AdError(5001, errorString);
        }

        AdError error;
        switch (unityAdsLoadError) {
            case INITIALIZE_FAILED:
                error = new AdError(5001, "INITIALIZE FAILED");
                break;
            case INTERNAL_ERROR:
                error = AdError.INTERNAL_ERROR;
                break;
            case NO_FILL:
                error = AdError.NO_FILL;
                break;
            case TIMEOUT:
                error = AdError.TIMEOUT_ERROR;
                break;
            case INVALID_ARGUMENT:
                error = new AdError(5001, "INVALID ARGUMENT");
                break;
            // Any enum value not listed keeps the SDK's own message.
            default:
                error = new AdError(5001, errorString);
                break;
        }
        return error;
    }
}
