/*
 * Stand-in for the AppLovin SDK: told when an ad is displayed and when it is hidden.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
