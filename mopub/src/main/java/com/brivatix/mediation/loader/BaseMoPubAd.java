/*
 * Common base for the MoPub banner, interstitial and native loaders. load hands off to the parent
 * class, then asks MoPubHelper to initialize the SDK. The listener posts the subclass's
 * doStartLoadAd to the UI thread on success and reports error 5001 on failure. The two
 * parseToSanError overloads translate MoPub native and ad error codes into this SDK's AdError
 * values. The remaining members supply the network name and a duration suffix for log lines.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.NativeErrorCode;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.mediation.helper.MoPubHelper;

public abstract class BaseMoPubAd extends SANBaseAd {

    /**
     * Read once at construction; each subclass sends it with its request as the keyword "k_gp:yes"
     * or "k_gp:no".
     */
    protected boolean mIsInstallFromGp;

    protected BaseMoPubAd(Context context, String spotId) {
        super(context, spotId, null);
        mIsInstallFromGp = AdSourceHelper.isInstallFromGp();
    }

    @Override
    public void load(AdInfo adInfo) {
        // The parent load runs first; the MoPub request itself starts only after the SDK reports
        // ready through tryInitializeAdNetWork.
        super.load(adInfo);
        tryInitializeAdNetWork();
    }

    /**
     * Runs on the UI thread after SDK init; implementations build and send the MoPub request and
     * report the result through onAdLoaded or onAdLoadError.
     */
    protected abstract void doStartLoadAd();

    protected void tryInitializeAdNetWork() {
        // The foreground activity is preferred as the init context, falling back to this ad's own
        // context when no activity is in front.
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        MoPubHelper.initialize(activity != null ? activity : this.getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                // onInitFinished may arrive on the caller's thread when the SDK was already up, or
                // from the SDK callback, so the load is posted to the UI thread in both cases.
                TaskHelper.getInstance().run(new Task.UICallBackTask() {
                    @Override
                    public void callBackOnUIThread() {
                        doStartLoadAd();
                    }
                });
            }

            @Override
            public void onInitFailed(String errorMsg) {
                onAdLoadError(new AdError(5001, errorMsg));
            }
        });
    }

    /**
     * Maps native-request errors: null gives UNKNOWN_ERROR, and TOO_MANY_REQUESTS counts as no
     * fill. Any code not listed becomes a 5001 error carrying the enum name, for example a code X
     * gives AdError(5001, "X").
     */
    protected static AdError parseToSanError(NativeErrorCode moPubErrorCode) {
        if (moPubErrorCode == null) {
            return AdError.UNKNOWN_ERROR;
        }
        AdError selfError;

        switch (moPubErrorCode) {
            case EMPTY_AD_RESPONSE:
            case NETWORK_NO_FILL:
            case TOO_MANY_REQUESTS:
                selfError = AdError.NO_FILL;
                break;
            case CONNECTION_ERROR:
                selfError = AdError.DIS_CONDITION_ERROR;
                break;
            case NETWORK_TIMEOUT:
                selfError = AdError.TIMEOUT_ERROR;
                break;
            case INVALID_REQUEST_URL:
            case UNEXPECTED_RESPONSE_CODE:
            case SERVER_ERROR_RESPONSE_CODE:
            case NETWORK_INVALID_STATE:
                selfError = AdError.INTERNAL_ERROR;
                break;
            case NETWORK_INVALID_REQUEST:
            case INVALID_RESPONSE:
                selfError = AdError.SERVER_ERROR;
                break;
            case IMAGE_DOWNLOAD_FAILURE:
                selfError = AdError.NETWORK_ERROR;
                break;
            default:
                selfError = new AdError(5001, moPubErrorCode.toString());
        }
        return selfError;
    }

    /**
     * Maps banner and interstitial errors the same way, with null as UNKNOWN_ERROR and unlisted
     * codes as 5001. Here NETWORK_INVALID_STATE maps to NETWORK_ERROR, while the native overload
     * maps it to INTERNAL_ERROR.
     */
    protected static AdError parseToSanError(MoPubErrorCode moPubErrorCode) {
        if (moPubErrorCode == null) {
            return AdError.UNKNOWN_ERROR;
        }
        AdError selfError;

        switch (moPubErrorCode) {
            case NO_FILL:
            case NETWORK_NO_FILL:
            case TOO_MANY_REQUESTS:
                selfError = AdError.NO_FILL;
                break;
            case SERVER_ERROR:
            case WARMUP:
                selfError = AdError.SERVER_ERROR;
                break;
            case NO_CONNECTION:
                selfError = AdError.DIS_CONDITION_ERROR;
                break;
            case NETWORK_TIMEOUT:
                selfError = AdError.TIMEOUT_ERROR;
                break;
            case NETWORK_INVALID_STATE:
                selfError = AdError.NETWORK_ERROR;
                break;
            case INTERNAL_ERROR:
            case REWARDED_CURRENCIES_PARSING_ERROR:
                selfError = AdError.INTERNAL_ERROR;
                break;
            case VIDEO_CACHE_ERROR:
            case VIDEO_DOWNLOAD_ERROR:
                selfError = AdError.DOWNLOAD_VIDEO_ERROR;
                break;
            case CANCELLED:
                selfError = AdError.CANCEL_ERROR;
                break;
            default:
                selfError = new AdError(5001, moPubErrorCode.toString());
        }
        return selfError;
    }

    @Override
    public String getNetworkId() {
        return "MoPub";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Suffix for log lines, for example ", duration:1200" when getLoadDuration returns 1200.
     */
    String getLoadDurationLog() {
        return ", duration:" + this.getLoadDuration();
    }
}
