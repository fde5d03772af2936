/*
 * Loads one AdMob native ad for a spot and lets the host lay out its own views around it through
 * INativeAd. doStartLoadAd builds an AdLoader with fixed options. Its forNativeAd callback stores
 * the ad and reports success, and its AdListener reports failures, clicks and impressions.
 * Rendering needs this order after loading: getCustomAdContainer creates the NativeAdView,
 * getAdMediaView creates a MediaView and attaches it, then a prepare overload assigns host views
 * to assets and binds the ad again. destroy releases the three shared fields together.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;

import java.util.ArrayList;
import java.util.List;

public class AdMobNativeAd extends BaseAdMobAd implements INativeAd {
    private static final String TAG = "AdMob.NativeAd";
    /**
     * Set only by the forNativeAd callback and cleared only by destroy; a later failed load leaves
     * it in place.
     */
    private NativeAd mNativeAd;
    private NativeAdView mNativeAdView;
    private MediaView mMediaView;

    public AdMobNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        // This loader builds and starts the AdLoader on the calling thread instead of running a UI
        // task as the banner and interstitial loaders do.
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getSpotId());

        // Asks for a single landscape media asset with the AdChoices icon at the top left.
        // setReturnUrlsForImageAssets(false) has the SDK fetch image assets instead of returning
        // only their URLs.
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder()
                        .setRequestMultipleImages(false)
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SLog.i(TAG, "onAdFailedToLoad spotId:" + getSpotId()
                        + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // Any ad stored earlier stays in mNativeAd, so isAdReady can still be true after
                // this failure.
                onAdLoadError(parseToSanError(loadAdError));
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                SLog.d(TAG, "onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                SLog.d(TAG, "onAdImpression spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                SLog.d(TAG, "onAdOpened spotId:" + getSpotId());
            }
        };

        AdLoader adLoader = builder
                .withAdListener(adListener)
                .withNativeAdOptions(adOptions)
                .forNativeAd(nativeAd -> {
                    // Stored before onAdLoaded so that code reacting to the load already sees
                    // isAdReady true and the text getters return data.
                    mNativeAd = nativeAd;
                    onAdLoaded(new AdWrapper(getAdInfo(), AdMobNativeAd.this));
                    SLog.i(TAG, "onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                })
                .build();
        adLoader.loadAd(getAdRequest());
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public boolean isAdReady() {
        return mNativeAd != null;
    }

    @Override
    public SANBaseAd getNativeAd() {
        return this;
    }

    @Override
    public String getPosterUrl() {
        if (mNativeAd == null) {
            return null;
        }
        // Takes the first image's URI, or returns null when the ad has no images or that image has
        // no URI.
        if (mNativeAd.getImages().isEmpty()) {
            return null;
        }
        Uri imgUri = mNativeAd.getImages().get(0).getUri();
        if (imgUri == null) {
            return null;
        }
        return imgUri.toString();
    }

    @Override
    public String getIconUrl() {
        if (mNativeAd == null) {
            return null;
        }
        if (mNativeAd.getIcon() == null) {
            return null;
        }
        if (mNativeAd.getIcon().getUri() == null) {
            return null;
        }
        return mNativeAd.getIcon().getUri().toString();
    }

    @Override
    public String getTitle() {
        if (mNativeAd == null) {
            return null;
        }
        return mNativeAd.getHeadline();
    }

    @Override
    public String getContent() {
        if (mNativeAd == null) {
            return null;
        }
        return mNativeAd.getBody();
    }

    @Override
    public String getCallToAction() {
        if (mNativeAd == null) {
            return null;
        }
        return mNativeAd.getCallToAction();
    }

    @Override
    public View getAdIconView() {
        // No separate icon view is offered; prepare takes the first image view it finds as the
        // icon instead.
        return null;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // Each call makes a new MediaView and replaces the stored one. It is attached to the ad
        // view only if getCustomAdContainer ran earlier; otherwise it is returned unattached.
        mMediaView = new MediaView(getContext());
        if (mNativeAdView != null) {
            mNativeAdView.setMediaView(mMediaView);
        }
        return mMediaView;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // Each call also builds a new container and replaces the stored one. It must follow a
        // successful load, because createAdView reads mNativeAd without a null check.
        mNativeAdView = createAdView();
        return mNativeAdView;
    }

    private NativeAdView createAdView() {
        NativeAdView adView = new NativeAdView(getContext());
        MediaContent mediaContent = mNativeAd.getMediaContent();
        if (mediaContent != null) {
            VideoController vc = mediaContent.getVideoController();
            // Video callbacks only log, and they are registered only when the media content holds
            // a video.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoStart() {
                                super.onVideoStart();
                                SLog.d(TAG, "#onVideoStart");
                            }

                            @Override
                            public void onVideoPlay() {
                                super.onVideoPlay();
                                SLog.d(TAG, "#onVideoPlay");
                            }

                            @Override
                            public void onVideoPause() {
                                super.onVideoPause();
                                SLog.d(TAG, "#onVideoPause");
                            }

                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                                SLog.d(TAG, "#onVideoEnd");
                            }

                            @Override
                            public void onVideoMute(boolean isMute) {
                                super.onVideoMute(isMute);
                                SLog.d(TAG, "#onVideoMute isMute= " + isMute);
                            }
                        });
            }
        }

        // Bind the native ad to the container view.
        adView.setNativeAd(mNativeAd);
        return adView;
    }


    @Override
    public void prepare(View contentView, FrameLayout.LayoutParams adOptionParams) {
        if (mNativeAd == null) {
            return;
        }

        // Assets are found among the views inside the container from getCustomAdContainer;
        // contentView and adOptionParams are not read. Example: a walk that finds ImageViews A, B
        // and C in child order registers A as the icon and B as the image, and ignores C.
        List<View> imgList = new ArrayList<>();
        // If mNativeAdView is null the walk finds nothing and the binding below is skipped.
        findAssetViews(imgList, mNativeAdView);
        // The first image found becomes the icon, the second the main image.
        for (int i = 0; i < imgList.size(); i++) {
            if (i == 0) {
                mNativeAdView.setIconView(imgList.get(i));
            }
            if (i == 1) {
                mNativeAdView.setImageView(imgList.get(i));
                break;
            }
        }
        if (mNativeAdView != null) {
            // Binding again after the asset views are set lets the ad register the views just
            // assigned.
            mNativeAdView.setNativeAd(mNativeAd);
        }
    }

    private void findAssetViews(List<View> imgList, View view) {
        // The MediaView subtree is not walked, so images shown by the media never become the icon
        // or the main image.
        if (view instanceof ViewGroup && view != mMediaView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                View viewItem = viewGroup.getChildAt(j);
                findAssetViews(imgList, viewItem);
            }
        } else if (view instanceof ImageView) {
            imgList.add(view);
        } else if (view instanceof TextView) {
            // A TextView is matched by exact text against the headline, body and call to action.
            // One whose text equals several of them gets each role, and a null ad field never
            // matches.
            String text = ((TextView) view).getText().toString();
            if (mNativeAd != null && mNativeAdView != null) {
                if (text.equals(mNativeAd.getHeadline())) {
                    mNativeAdView.setHeadlineView(view);
                }
                if (text.equals(mNativeAd.getBody())) {
                    mNativeAdView.setBodyView(view);
                }
                if (text.equals(mNativeAd.getCallToAction())) {
                    mNativeAdView.setCallToActionView(view);
                }
            }
        }
    }

    @Override
    public void prepare(View contentView, List<View> clickViews, View closeView, FrameLayout.LayoutParams adOptionParams) {
        if (mNativeAd == null) {
            return;
        }
        List<View> imgList = new ArrayList<>();
        // Only the views in clickViews are checked, in list order, without looking inside groups.
        // A null list throws, and contentView is not read.
        for (View view : clickViews) {
            if (view instanceof ImageView) {
                imgList.add(view);
            } else if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString();
                if (mNativeAd != null && mNativeAdView != null) {
                    if (text.equals(mNativeAd.getHeadline())) {
                        mNativeAdView.setHeadlineView(view);
                    }
                    if (text.equals(mNativeAd.getBody())) {
                        mNativeAdView.setBodyView(view);
                    }
                    if (text.equals(mNativeAd.getCallToAction())) {
                        mNativeAdView.setCallToActionView(view);
                    }
                }
            }
        }
        // Image views are taken in clickViews order: the first becomes the icon and the second the
        // main image.
        for (int i = 0; i < imgList.size(); i++) {
            if (mNativeAdView == null) {
                break;
            }
            if (i == 0) {
                mNativeAdView.setIconView(imgList.get(i));
            }
            if (i == 1) {
                mNativeAdView.setImageView(imgList.get(i));
                break;
            }
        }
        if (mNativeAd != null && mNativeAdView != null) {
            mNativeAdView.setNativeAd(mNativeAd);
        }

        if (closeView != null) {
            // Closing is reported only through this listener; the ad is not destroyed here.
            closeView.setOnClickListener(v -> notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED));
        }
    }

    @Override
    public void destroy() {
        // Nothing is released if no ad was loaded, even when a container or media view was already
        // created.
        if (mNativeAd == null) {
            return;
        }
        if (mNativeAdView != null) {
            // The view is destroyed before the ad it shows. All three fields end up null, so
            // isAdReady turns false.
            mNativeAdView.destroy();
            mNativeAdView = null;
        }
        mMediaView = null;
        mNativeAd.destroy();
        mNativeAd = null;
    }

}
