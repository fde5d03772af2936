/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the outcome of a full-screen ad's load.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
