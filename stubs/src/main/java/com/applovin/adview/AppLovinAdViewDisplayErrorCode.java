/*
 * Stand-in for the AppLovin SDK: why a banner view could not display (it had no ad to render).
 */
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    NO_AD
}
