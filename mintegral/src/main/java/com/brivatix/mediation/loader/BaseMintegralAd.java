/*
 * Base for the Mintegral ad formats. load makes sure the SDK is initialized through
 * MintegralHelper, then runs the subclass's doStartLoadAd on the UI thread, or reports AdError
 * 5001 if init fails. Subclasses turn the spot id "placement-unit" into the two ids the SDK needs
 * with getRealPlacementId and getUnitId.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.Task;
import com.brivatix.ads.TaskHelper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.mediation.helper.MintegralHelper;
import com.brivatix.utils.log.Logger;

public abstract class BaseMintegralAd extends SANBaseAd {

    private static final String TAG = "MintegralAd.Base";

    protected BaseMintegralAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void load(AdInfo adInfo) {
        super.load(adInfo);
        // Each load registers a new listener; if the SDK is already initialized, it fires
        // immediately inside this call.
        MintegralHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                loadInMainThread();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                onAdLoadError(new AdError(5001, errorMsg));
            }
        });
    }

    /**
     * Runs on the UI thread after SDK init; implementations must finish by calling onAdLoaded or
     * onAdLoadError.
     */
    protected abstract void doStartLoadAd();

    private void loadInMainThread() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                doStartLoadAd();
            }
        });
    }

    /**
     * Every SDK error string maps to code 5001, the same code used for init failure in load.
     */
    public static AdError parseToSanError(String error) {
        return new AdError(5001, error);
    }

    @Override
    public String getNetworkId() {
        return "MobVista";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    String getLoadDurationLog() {
        return ", duration:" + getLoadDuration();
    }

    /**
    * 根据广告源相关Id，解析出正确的placeId，这里的placeId是接入Mintegral时需要的
    */
    protected String getRealPlacementId(String placementId) {
        // "111-222" gives "111". An id without "-" gives "" and logs, and "-222" also gives ""
        // because split keeps the leading empty part.
        if (!TextUtils.isEmpty(placementId) && placementId.contains("-")) {
            String[] idArray = placementId.split("-");
            return idArray[0];
        } else {
            Logger.d(TAG, "#getRealPlacementId parse fail, placementId=" + placementId);
            return "";
        }
    }

    /**
    * 根据广告源相关Id，解析出正确的unitId，这里的unitId是接入Mintegral时需要的
    */
    protected String getUnitId(String placementId) {
        if (!TextUtils.isEmpty(placementId) && placementId.contains("-")) {
            String[] idArray = placementId.split("-");
            // "111-" splits to {"111"} because trailing empty parts are dropped, so this check
            // returns "". "111-222-333" returns "222".
            if (idArray.length < 2) {
                Logger.d(TAG, "#getUnitId parse fail, placementId=" + placementId);
                return "";
            }
            return idArray[1];
        } else {
            Logger.d(TAG, "#getUnitId parse fail, placementId=" + placementId);
            return "";
        }
    }
}
