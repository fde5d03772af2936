/*
 * Rewarded video ad that inherits the banner class's shared base and uses its own load, readiness
 * and play. The load goes through Vungle.loadAd on the UI thread with the inherited mSpotId and
 * sets hasLoaded. show plays the placement when isAdReady holds and maps play events to actions,
 * with onAdRewarded reported as AD_ACTION_COMPLETE. Readiness depends on hasLoaded, cleared by a
 * failed load or a failed play, together with hasShown, set when the ad is viewed.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleRewardAd extends VungleBannerAd implements IFullScreenAd
{

    private final static String TAG = "Vungle.Rewarded";

    /**
     * Set when the ad is viewed and never reset, so this instance shows at most one viewed ad.
     */
    private boolean hasShown;
    /**
     * Set by a successful load and cleared by a failed load or a play error.
     */
    private boolean hasLoaded;


    public VungleRewardAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {

        // Posts the load as a UI-thread task, the same way the banner path does.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);

        // The placement comes from the inherited mSpotId field.
        Vungle.loadAd(mSpotId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                hasLoaded = true;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), VungleRewardAd.this));
            }

            @Override
            public void onError(String placementReferenceId, VungleException vungleException) {
                SLog.w(TAG, "#onError_load placementReferenceId = " + placementReferenceId + ", exception = " + vungleException.getLocalizedMessage());
                hasLoaded = false;
                onAdLoadError(parseToSanError(vungleException));
            }
        });
    }


    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }


    @Override
    public boolean isAdReady() {
        // For example, after a load and a view, hasShown makes this false even while
        // Vungle.canPlayAd is still true.
        return hasLoaded && Vungle.canPlayAd(mSpotId) && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            Vungle.playAd(mSpotId, null, new PlayAdCallback() {
                @Override
                public void creativeId(String creativeId) {
                    SLog.d(TAG, "#onAdEnd creativeId:" + creativeId);
                }

                @Override
                public void onAdStart(String placementReferenceId) {
                    SLog.d(TAG, "#onAdStart placementId = " + placementReferenceId);
                }

                @Override
                public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    SLog.d(TAG, "#onAdEnd placementReferenceId = " + placementReferenceId + "; completed = " + wasSuccessfulView +
                            "; isCTAClicked = " + wasCallToActionClicked);
                }

                @Override
                public void onAdEnd(String placementId) {
                    SLog.d(TAG, "#onAdEnd placementId:" + placementId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onAdClick(String placementId) {
                    SLog.d(TAG, "#onAdClick placementId:" + placementId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdRewarded(String placementId) {
                    SLog.d(TAG, "#onAdRewarded placementId:" + placementId);
                    // The reward is reported as AD_ACTION_COMPLETE, separately from the close
                    // action that the single-argument onAdEnd sends.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void onAdLeftApplication(String placementId) {
                    SLog.d(TAG, "#onAdLeftApplication placementId:" + placementId);
                }

                @Override
                public void onError(String placementId, VungleException exception) {
                    // A play failure here clears hasLoaded and is reported as an impression error.
                    // The ad stays not ready until a new load succeeds.
                    hasLoaded = false;
                    SLog.d(TAG, "#onShowError placementId:" + placementId + ", exception:" + exception.getLocalizedMessage());
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void onAdViewed(String placementId) {
                    SLog.d(TAG, "#onAdViewed placementId = " + placementId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    // Set after the impression is reported, so any later isAdReady call returns
                    // false.
                    hasShown = true;
                }
            });
        } else {
            // Nothing is played and no ad action is sent when the ad isn't ready.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
