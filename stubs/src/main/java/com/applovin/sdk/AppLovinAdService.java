/*
 * Stand-in for the AppLovin SDK's ad service: it fills the default zone and any non-empty zone;
 * an empty zone id gets no fill.
 */
package com.applovin.sdk;

public class AppLovinAdService {
    /**
     * AppLovin's no-fill code.
     */
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        loadNextAd(size, null, listener);
    }

    /**
     * Loads for a zone; a null zone is the default zone.
     */
    public void loadNextAd(AppLovinAdSize size, String zoneId, AppLovinAdLoadListener listener) {
        // The answer comes without any network request, so a non-empty zone always fills.
        AppLovinSdk.post(() -> {
            if (zoneId != null && zoneId.isEmpty()) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
