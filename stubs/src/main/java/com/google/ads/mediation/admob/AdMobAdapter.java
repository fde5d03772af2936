/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the key under which a request keeps the
 * extras meant for AdMob itself.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
