/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's app open ad: it fills any non-empty ad unit
 * id and plays no real ad.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    /**
     * Every ad of the stand-in suits any orientation.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            AppOpenAdLoadCallback callback) {
        MobileAds.answer(adUnitId, new AppOpenAd(), callback);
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
