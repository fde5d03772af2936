/*
 * Shared base for the AdMob loaders: fixes the network id, runs AdMob initialization before every
 * load, and supplies the ad request and error conversion the subclasses use. load() first calls
 * the superclass load, then uses a TaskHelper UICallBackTask to initialize AdMob with the top
 * activity or, failing that, the context. On success it calls the subclass's doStartLoadAd; on
 * failure it reports an AdError with code 5001.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.AdMobHelper;

public abstract class BaseAdMobAd extends SANBaseAd {
    public static final String NETWORK_ID = "AdMob";

    protected BaseAdMobAd(Context context, String spotId) {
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

        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    /**
     * Called from the init callback once AdMob has initialized; subclasses start the actual
     * request and report through onAdLoaded or onAdLoadError.
     */
    protected abstract void doStartLoadAd();

    protected AdRequest getAdRequest() {
        // With user-info collection allowed, a plain request is sent; otherwise an extras bundle
        // for the AdMob adapter sets "npa" to "1", AdMob's flag for non-personalized ads.
        if (SanAdSdk.canCollectUserInfo()) {
            return new AdRequest.Builder().build();
        }
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    protected void tryInitializeAdNetWork() {
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        AdMobHelper.initialize(activity == null ? getContext() : activity, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String msg) {
                // An init failure ends the load with code 5001 and the init message, and
                // doStartLoadAd is never reached.
                onAdLoadError(new AdError(5001, msg));
            }
        });
    }

    protected AdError parseToSanError(LoadAdError adError) {
        // A null error still yields an AdError with code 5001, so the subclasses always pass a
        // non-null error to onAdLoadError.
        if (adError == null) {
            return new AdError(5001, "adError is null");
        }
        AdError sanAdError;
        switch (adError.getCode()) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                sanAdError = AdError.INTERNAL_ERROR;
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                // An invalid request has no matching SDK error, so it is reported as
                // UNKNOWN_ERROR.
                sanAdError = AdError.UNKNOWN_ERROR;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                sanAdError = AdError.NETWORK_ERROR;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                sanAdError = AdError.NO_FILL;
                break;
            // Any code not listed above keeps AdMob's message under code 5001.
            default:
                sanAdError = new AdError(5001, adError.getMessage());
                break;
        }
        return sanAdError;
    }
}
