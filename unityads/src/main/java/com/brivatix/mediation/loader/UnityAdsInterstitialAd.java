/*
 * Loads and shows a Unity interstitial for the slot. Loading runs on the UI thread after init. It
 * is refused while another full-screen ad of this network and format is being shown, which is
 * tracked in AdSourceHelper's showing registry. show plays the ad in the foreground activity. Its
 * callbacks map start, click, failure and completion onto the shared ad actions. The start
 * callback adds the registry entry and the completion callback removes it. Once a show starts,
 * hasShown keeps the instance from being shown again.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdSourceHelper;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsInterstitialAd extends BaseUnityAdsAd implements IFullScreenAd {
    private static final String TAG = "UnityAds.Interstitial";

    /**
     * Set when a show starts and never reset, so each instance plays at most once.
     */
    private boolean hasShown;

    public UnityAdsInterstitialAd(Context context, String slotId) {
        super(context, slotId);
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId = " + getSpotId());

        // The check uses the network and format only, so a showing interstitial blocks loads for
        // every interstitial slot of this network.
        if (AdSourceHelper.isSingleFullAdShowing(getNetworkId(), getAdFormat())) {
            SLog.d(TAG, getSpotId() + "#doStartLoad: Single ad showing Return ");
            onAdLoadError(new AdError(5001, "Cannot load because show is in progress"));
            return;
        }

        // On success this instance is wrapped in a FullScreenAdWrapper for the caller; failures go
        // through parseToSanError with the SDK's error and message.
        UnityAds.load(getSpotId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), UnityAdsInterstitialAd.this));
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + message);
                onAdLoadError(parseToSanError(error, message));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // Tracks only whether a show has started, not whether a load succeeded, so it is already
        // true while loading.
        return !hasShown;
    }

    @Override
    public void show() {
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Returns with only a log line, and no ad action, when the ad has been shown or no
        // activity is in the foreground.
        if (!isAdReady() || activity == null) {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
            return;
        }

        UnityAds.show(activity, mSpotId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                SLog.d(TAG, "#onUnityAdsShowFailure spotId:" + mSpotId);
                // A failed show leaves hasShown false and the registry untouched, so show can be
                // called again.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                SLog.d(TAG, "#onUnityAdsShowStart placementReferenceId = " + placementId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);

                // Registering here makes startLoad reject new loads of this network and format
                // until completion removes the entry.
                AdSourceHelper.addShowingSingleFullScreenAd(getNetworkId(), getAdFormat());
                hasShown = true;
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                SLog.d(TAG, "#onUnityAdsShowClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                SLog.d(TAG, "#onUnityAdsShowComplete spotId:" + mSpotId);
                // Closed is reported for every completion state, whether the ad was skipped or
                // completed.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);

                AdSourceHelper.removeShowingSingleFullScreenAd(getNetworkId(), getAdFormat());
            }
        });
    }
}
