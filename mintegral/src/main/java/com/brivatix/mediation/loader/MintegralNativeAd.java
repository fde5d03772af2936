/*
 * Loads one Mintegral native ad and keeps the SDK handler and the first returned campaign. The
 * INativeAd getters return the campaign's texts and URLs once both are set. prepare registers the
 * host's view, and optionally its click views, with the handler. getAdMediaView builds an
 * MBMediaView for the campaign, and destroy releases the last one built.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.utils.log.Logger;

import java.util.List;
import java.util.Map;

public class MintegralNativeAd extends BaseMintegralAd implements INativeAd {

    private static final String TAG = "Mintegral.NativeAd";
    /**
     * Sent as "ad_num", so the SDK is asked for a single campaign; only index 0 is read.
     */
    private static final int AD_NUM = 1;

    private MBNativeHandler mMBNativeHandler;
    private MBMediaView mbMediaView;
    private Campaign mCampaign;

    public MintegralNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        Logger.d(TAG, "#startLoad spotId:" + getSpotId());

        //Get properties of native
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(getRealPlacementId(getSpotId()),
            getUnitId(mSpotId));
        //Set the number of ads
        properties.put("ad_num", AD_NUM);
        //Set video size
        properties.put("native_video_width", 720);
        // Asks for a 720x480 video size with video enabled, added to the properties the SDK
        // derives from the placement and unit ids.
        properties.put("native_video_height", 480);
        properties.put("videoSupport", true);

        final MBNativeHandler mbNativeHandler = new MBNativeHandler(properties, getContext());
        mbNativeHandler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                Logger.i(TAG, "onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
                // The handler is stored even when campaigns is null or empty. mCampaign then keeps
                // its earlier value (null on a first load), which is why isAdReady checks both
                // fields.
                mMBNativeHandler = mbNativeHandler;
                if (campaigns != null && !campaigns.isEmpty()) {
                    mCampaign = campaigns.get(0);
                }
                // Qualified with MintegralNativeAd.this because the listener's own onAdLoaded
                // shadows the base class method; onAdLoadError below is handled the same way.
                MintegralNativeAd.this.onAdLoaded(new AdWrapper(getAdInfo(), MintegralNativeAd.this));
            }

            @Override
            public void onAdLoadError(String error) {
                Logger.i(TAG, "onAdFailedToLoad spotId:" + mSpotId + getLoadDurationLog() + ", error:" + error);
                // mCampaign is not cleared, but isAdReady turns false because the handler is now
                // null.
                mMBNativeHandler = null;
                MintegralNativeAd.this.onAdLoadError(parseToSanError(error));
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Logger.d(TAG, "#onAdClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                // Logs the frame list, not the spot id.
                Logger.d(TAG, "#onAdFramesLoaded spotId:" + list);
            }

            @Override
            public void onLoggingImpression(int i) {
                Logger.d(TAG, "#onLoggingImpression spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }
        });
        mbNativeHandler.load();
    }

    @Override
    public SANBaseAd getNativeAd() {
        return this;
    }

    @Override
    public String getPosterUrl() {
        // These getters return null until both the handler and the campaign are set; see
        // isAdReady.
        return isAdReady() ? mCampaign.getImageUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return isAdReady() ? mCampaign.getIconUrl() : null;
    }

    @Override
    public String getTitle() {
        return isAdReady() ? mCampaign.getAppName() : null;
    }

    @Override
    public String getContent() {
        return isAdReady() ? mCampaign.getAppDesc() : null;
    }

    @Override
    public String getCallToAction() {
        return isAdReady() ? mCampaign.getAdCall() : null;
    }

    @Override
    public View getAdIconView() {
        // No separate icon view is provided; callers can load getIconUrl instead.
        return null;
    }

    @Override
    public View getAdMediaView(Object... object) {
        // Checks only the campaign. Each call builds a new MBMediaView and replaces the stored
        // one, so destroy releases only the latest.
        if (mCampaign == null) {
            return null;
        }
        mbMediaView = new MBMediaView(getContext());
        mbMediaView.setNativeAd(mCampaign);
        return mbMediaView;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void prepare(View view, FrameLayout.LayoutParams adOptionParams) {
        // Does nothing before a load has stored the handler; registration ties the campaign to the
        // host's view.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.registerView(view, mCampaign);
        }
    }

    @Override
    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams adOptionParams) {
        if (mMBNativeHandler != null) {
            mMBNativeHandler.registerView(view, clickViewList, mCampaign);
        }
    }

    @Override
    public void destroy() {
        // Only the media view is released here; the handler and campaign stay set, so isAdReady is
        // unchanged.
        if (mbMediaView != null) {
            mbMediaView.destory();
            mbMediaView = null;
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public boolean isAdReady() {
        // Both fields must be set. A load that returns no campaign, or a failed load that clears
        // the handler, leaves the ad not ready.
        return mCampaign != null && mMBNativeHandler != null;
    }
}
