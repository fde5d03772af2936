/*
 * Stand-in for the AppLovin SDK: a loaded ad. It carries no content: the stand-in serves no
 * real ads.
 */
package com.applovin.sdk;

public final class AppLovinAd {
    AppLovinAd() {
    }
}
