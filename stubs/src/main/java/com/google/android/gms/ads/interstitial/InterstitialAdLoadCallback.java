/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the outcome of a interstitial's load.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
