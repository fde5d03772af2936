/*
 * Shared base for the AdColony banner, interstitial and rewarded loaders: load runs the base-class
 * load, then SDK initialization, then the subclass request, and each load failure maps to one
 * generic error.
 */
package com.brivatix.mediation.loader;

import android.app.Application;
import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.ads.AdInfo;
import com.brivatix.mediation.helper.AdColonyHelper;

public abstract class BaseAdColonyAd extends SANBaseAd {

    protected BaseAdColonyAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    protected abstract void doStartLoadAd();

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // Initialization precedes the request so the SDK is configured with its zone ids first;
        // later loads find the flag set and skip it.
        AdColonyHelper.initialize((Application) mContext);
        doStartLoadAd();
    }

    protected AdError parseToSanError() {
        return new AdError(5001, "unknown");
    }

    @Override
    public String getNetworkId() {
        return "AdColony";
    }

    @Override
    public String getTrackKey() {
        return null;
    }
}
