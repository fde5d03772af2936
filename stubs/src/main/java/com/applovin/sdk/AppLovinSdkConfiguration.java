/*
 * Stand-in for the AppLovin SDK: what initialization hands its listener (nothing the adapter reads).
 */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
