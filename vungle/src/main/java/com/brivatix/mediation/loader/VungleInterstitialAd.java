/*
 * Full-screen interstitial that inherits the banner class's shared base but replaces its load,
 * readiness and format. The load goes through Vungle.loadAd on the UI thread and records the
 * result in hasLoaded. show checks isAdReady, then plays the placement and turns the SDK's play
 * events into closed, click, impression and impression-error actions. Once the ad is viewed,
 * hasShown stops this instance from reporting ready again.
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

public class VungleInterstitialAd extends VungleBannerAd implements IFullScreenAd
{

    private final static String TAG = "Vungle.Interstitial";

    /**
     * Set when the SDK reports the ad viewed and never reset, so after that the instance can't be
     * shown again.
     */
    private boolean hasShown;
    /**
     * Set by a successful load and cleared by a failed one.
     */
    private boolean hasLoaded;


    public VungleInterstitialAd(Context context, String spotId) {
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
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());

        Vungle.loadAd(getSpotId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                hasLoaded = true;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), VungleInterstitialAd.this));
            }

            @Override
            public void onError(String placementReferenceId, VungleException vungleException) {
                SLog.w(TAG, "#onLoadError placementReferenceId = " + placementReferenceId + ", exception = " + vungleException.getLocalizedMessage());
                hasLoaded = false;
                onAdLoadError(parseToSanError(vungleException));
            }
        });
    }


    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }


    @Override
    public boolean isAdReady() {
        // All three must hold: the load succeeded, the SDK can play the placement, and the ad
        // hasn't been viewed yet.
        return hasLoaded && Vungle.canPlayAd(getSpotId()) && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Plays with a null config and a callback created for this show; the callback's events
            // are the only source of close, click and impression actions.
            Vungle.playAd(getSpotId(), null, new PlayAdCallback() {
                @Override
                public void creativeId(String creativeId) {
                    SLog.d(TAG, "#onAdEnd creativeId:" + creativeId);
                }

                @Override
                public void onAdStart(String placementId) {
                    SLog.d(TAG, "#onAdStart placementId = " + placementId);
                }

                @Override
                public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

                }

                @Override
                public void onAdEnd(String placementId) {
                    SLog.d(TAG, "#onAdEnd placementId:" + placementId);
                    // Closing is reported from the single-argument onAdEnd only; the
                    // three-argument variant above does nothing here.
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
                }

                @Override
                public void onAdLeftApplication(String placementId) {
                    SLog.d(TAG, "#onAdLeftApplication placementId:" + placementId);
                }

                @Override
                public void onError(String placementId, VungleException exception) {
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
