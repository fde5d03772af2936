/*
 * Loads and shows a Unity rewarded ad for the slot, with the same flow as the interstitial. After
 * init, loading runs on the UI thread and is refused while a full-screen ad of this network and
 * format is registered as showing in AdSourceHelper. show uses the foreground activity. The start
 * callback reports an impression, registers the ad and marks it shown. The completion callback
 * reports the reward-complete action only for the COMPLETED state, then reports close and
 * unregisters the ad.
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

public class UnityAdsRewardAd extends BaseUnityAdsAd implements IFullScreenAd {
    private static final String TAG = "UnityAds.Rewarded";

    private boolean mIsRewardedAdShowing;
    /**
     * Set when a show starts and never reset, so each instance plays at most once.
     */
    private boolean hasShown;

    public UnityAdsRewardAd(Context context, String slotId) {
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

        // The check is per network and format, so any rewarded ad of this network that is on
        // screen blocks this load.
        if (AdSourceHelper.isSingleFullAdShowing(getNetworkId(), getAdFormat())) {
            SLog.d(TAG, getSpotId() + "#doStartLoad: Single ad showing Return ");
            onAdLoadError(new AdError(5001, "Cannot load because show is in progress"));
            return;
        }


        UnityAds.load(getSpotId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                SLog.i(TAG, "#onAdLoaded placementId:" + placementId + ", duration:" + getLoadDuration());
                // On success this instance is wrapped in a FullScreenAdWrapper; failures are
                // mapped through parseToSanError.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), UnityAdsRewardAd.this));
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + placementId + ", duration:" + getLoadDuration() + ", error:" + message);
                onAdLoadError(parseToSanError(error, message));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Tracks only whether a show has started, not whether a load succeeded.
        return !hasShown;
    }

    @Override
    public void show() {
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Returns with only a log line, and no ad action, if the ad has been shown or no activity
        // is in the foreground.
        if (!isAdReady() || activity == null) {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        UnityAds.show(activity, getSpotId(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                SLog.d(TAG, "#onUnityAdsShowFailure placementId:" + placementId);
                // A failed show leaves hasShown false and the registry untouched, so show can be
                // retried.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                SLog.d(TAG, "#onUnityAdsShowStart placementId = " + placementId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);

                // Registering here makes startLoad reject loads of this network and format until
                // completion removes the entry.
                AdSourceHelper.addShowingSingleFullScreenAd(getNetworkId(), getAdFormat());
                mIsRewardedAdShowing = true;
                hasShown = true;
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                SLog.d(TAG, "#onUnityAdsShowClick placementId = " + placementId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                SLog.d(TAG, "#onUnityAdsShowComplete placementId:" + placementId + "state:" + state.name());
                // The reward action depends on the completion state: COMPLETED yields complete
                // then closed, while SKIPPED yields only closed. Complete is sent first, so
                // listeners see the reward before the close.
                if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);

                // The registry entry is removed after the close action is sent, and only on
                // completion; a show that fails after its start callback would leave the entry in
                // place.
                AdSourceHelper.removeShowingSingleFullScreenAd(getNetworkId(), getAdFormat());
                mIsRewardedAdShowing = false;
            }
        });
    }
}
