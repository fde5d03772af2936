/*
 * Base for the Vungle loaders. load moves to the UI thread and initializes the SDK through
 * VungleHelper, using the top activity or else the ad's own context, and only then calls the
 * subclass's doStartLoadAd. An init failure becomes a 5001 AdError through onAdLoadError.
 * parseToSanError turns a VungleException code into the shared AdError values that every subclass
 * uses for load errors.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.mediation.helper.VungleHelper;
import com.vungle.warren.error.VungleException;

public abstract class BaseVungleAd extends SANBaseAd
{
    private final static String TAG = "Vungle.BaseAd";

    public final static String NETWORK_ID = "Vungle";

    protected BaseVungleAd(Context context, String spotId) {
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

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // super.load runs first, then initialization is posted to the UI thread.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    protected abstract void doStartLoadAd();

    protected void tryInitializeAdNetWork() {

        final Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();

        // A new listener is queued on each load. It fires when init succeeds or fails, or at once
        // if init had already succeeded.
        VungleHelper.initialize(activity == null ? getContext() : activity, new InitListener() {
            @Override
            public void onInitFinished() {
                SLog.d(TAG, "initialize, onInitFinished");
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String msg) {
                SLog.d(TAG, "initialize, onInitFailed : " + msg);
                onAdLoadError(new AdError(5001, msg));
            }
        });
    }

    /**
     * Null gives UNKNOWN_ERROR. Four listed codes give SERVER_ERROR and four give NETWORK_ERROR.
     * Any other code becomes a 5001 error carrying the exception's localized message; for example,
     * code 20 gives NETWORK_ERROR and code 2 gives a 5001 error.
     */
    protected AdError parseToSanError(VungleException adError) {
        if (adError == null) {
            return AdError.UNKNOWN_ERROR;
        }
        int code = adError.getExceptionCode();
        AdError selfError;
        switch (code) {
            case 1:
            case 14:
            case 21:
            case 22:
                selfError = AdError.SERVER_ERROR;
                break;

            case 20:
            case 33:
            case 34:
            case 38:
                selfError = AdError.NETWORK_ERROR;
                break;
            default:
                selfError = new AdError(5001, adError.getLocalizedMessage());
                break;
        }
        return selfError;
    }
}
