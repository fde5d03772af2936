/*
 * Loads and shows an AdMob app open ad as this SDK's splash format, using two flags to guard
 * against overlapping loads and shows. Loading runs directly from the base class's init callback,
 * without a TaskHelper hop, and reports the ad in a plain AdWrapper. show(activity) records the
 * activity, then shows the ad only when none is on screen, an ad is held and the activity's class
 * matches the current top activity's. Dismissal or a failed display clears both the ad and the
 * showing flag, so each loaded ad is shown at most once.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.ISplashAd;

public class AdMobSplashAd extends BaseAdMobAd implements ISplashAd {

    private static final String TAG = "AdMob.SplashAd";
    private AppOpenAd mAppOpenAd;

    /**
     * True from the show request until dismissal or a display failure; any show() call in between
     * is ignored.
     */
    private boolean isShowingAd;
    /**
     * True while an AppOpenAd.load request is pending; cleared by either load callback.
     */
    private boolean isLoadingAd;

    /**
     * The activity most recently passed to show(), which isAdAvailable compares with the top
     * activity. Null until the first show().
     */
    private Activity activity;

    protected AdMobSplashAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        // Before the first show() the activity is null and isAdAvailable is false, so only a
        // pending load blocks a new one; the blocked request fails at once with code 1002 instead
        // of starting a second load.
        if (isLoadingAd || isAdAvailable()) {
            SLog.i(TAG, "#onError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error: is loading or available");
            onAdLoadError(new AdError(1002, "Ad is loading or available"));
            return;
        }
        // Set before the request so that a load started in the meantime hits the guard above.
        isLoadingAd = true;
        AppOpenAd.load(getContext(), getSpotId(), getAdRequest(), 1/*Portrait*/, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final AppOpenAd appOpenAd) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mAppOpenAd = appOpenAd;
                isLoadingAd = false;
                AdMobSplashAd.this.onAdLoaded(new AdWrapper(getAdInfo(), AdMobSplashAd.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                SLog.i(TAG, "#onError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // The stored ad is dropped on failure, so isAdReady turns false.
                mAppOpenAd = null;
                isLoadingAd = false;
                onAdLoadError(parseToSanError(loadAdError));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.SPLASH;
    }

    @Override
    public void show(Activity activity) {
        // Recorded before the checks because isAdAvailable reads this field.
        this.activity = activity;
        if (isShowingAd) {
            Log.w(TAG, "The app open ad is already showing.");
            return;
        }

        // When no ad is loaded, this returns after a warning and notifies no action.
        if (!isAdReady()) {
            Log.w(TAG, "The app open ad is not ready.");
            return;
        }

        // Here an ad is held, but the top activity is missing or of a different class than the one
        // passed in; this is reported as an impression error and the ad is kept.
        if (!isAdAvailable()) {
            Log.w(TAG, "The app open ad is not ready yet.");
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            return;
        }

        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                SLog.d(TAG, "Ad dismissed fullscreen content.");
                // Dismissal is reported as AD_ACTION_COMPLETE rather than CLOSED, and the ad is
                // dropped, so the next show needs a new load.
                mAppOpenAd = null;
                isShowingAd = false;
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                SLog.d(TAG, adError.getMessage());
                mAppOpenAd = null;
                isShowingAd = false;
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                SLog.d(TAG, "Ad showed fullscreen content.");
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }
        });
        // Set before show() so a repeated call during the display returns at the first check.
        isShowingAd = true;
        mAppOpenAd.show(activity);
    }

    /**
     * An ad is held and the activities' class names, not instances, match. Two instances of the
     * same activity class count as a match.
     */
    private boolean isAdAvailable() {
        Activity topActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        if (mAppOpenAd == null || topActivity == null || activity == null) return false;

        return TextUtils.equals(activity.getClass().getName(), topActivity.getClass().getName());
    }

    @Override
    public boolean isAdReady() {
        return mAppOpenAd != null;
    }
}
