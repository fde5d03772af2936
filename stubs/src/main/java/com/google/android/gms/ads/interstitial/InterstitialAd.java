/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's interstitial: it fills any non-empty ad unit id
 * and plays no real ad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        MobileAds.answer(adUnitId, new InterstitialAd(), callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * Plays the ad once: a second show fails.
     */
    public void show(Activity activity) {
        if (MobileAds.play(activity, mShown, mCallback, null)) {
            mShown = true;
        }
    }
}
