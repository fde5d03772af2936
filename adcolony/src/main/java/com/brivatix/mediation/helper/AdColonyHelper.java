/*
 * Configures the AdColony SDK once per process for the AdColony loaders, using zone ids from
 * AdColonyZoneIdsHelper, the AdColony ad source key as app id, and GDPR privacy options derived
 * from SanAdSdk consent. The static hasInitialized flag is set only after a configure call, so
 * calls that return early without configuring are retried on the next load.
 */
package com.brivatix.mediation.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.brivatix.api.SanAdSdk;
import com.brivatix.common.AdColonyZoneIdsHelper;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.utils.log.Logger;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdColonyHelper {

    private static final String TAG = "AdColonyHelper";

    /**
     * Shared by every loader; once true, initialize returns at once.
     */
    private static final AtomicBoolean hasInitialized = new AtomicBoolean(false);
    private static final String SEPARATOR = ",";

    /**
     * Zone ids are checked before the context, so with no ids a null context is never logged. A
     * missing app key throws, and because the flag is not yet set, every later call throws again.
     */
    public static void initialize(Context adContext) {
        if (hasInitialized.get()) {
            return;
        }
        AdColonyAppOptions appOptions = getAdColonyAppOptions();
        String rawZoneIds = AdColonyZoneIdsHelper.getZoneIds();
        if (TextUtils.isEmpty(rawZoneIds)) {
            Logger.i(TAG, "No zoneIds.");
            return;
        }
        if (adContext == null) {
            Logger.w(TAG, "context is null");
            return;
        }
        // A raw value of "z1,z2," yields ["z1","z2"]: split drops trailing empty entries but keeps
        // any spaces around ids.
        String[] zoneIds = rawZoneIds.split(SEPARATOR);
        String appId = AdSourceHelper.getAdSourceKey(adContext, "AdColony");
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("No AdColony Key configured in your AndroidManifest.xml");
        }
        boolean result;
        // Activities use the Activity overload; any other context is cast to Application.
        if (adContext instanceof Activity) {
            result = AdColony.configure((Activity) adContext, appOptions, appId, zoneIds);
        } else {
            result = AdColony.configure((Application) adContext, appOptions, appId, zoneIds);
        }
        Logger.i(TAG, "#initialize finish , isSuccess:" + result + ", zoneIds = " + Arrays.toString(zoneIds));
        // Set even when configure returned false, so a failed configure is not retried.
        hasInitialized.set(true);
    }

    /**
     * When SanAdSdk allows collecting user info, GDPR is marked required with consent "1";
     * otherwise it is marked not required with consent "0".
     */
    private static AdColonyAppOptions getAdColonyAppOptions() {
        String privacyConsentString = SanAdSdk.canCollectUserInfo() ? "1" : "0";
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setPrivacyFrameworkRequired("GDPR", SanAdSdk.canCollectUserInfo())
                .setPrivacyConsentString("GDPR", privacyConsentString);
        return appOptions;
    }
}
