/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK's native ad: its assets are made from the ad unit
 * id it was loaded for.
 */
package com.google.android.gms.ads.nativead;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Uri mUri;

        Image(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }

    private final String mAdUnitId;
    private final VideoController mVideoController = new VideoController();
    private AdListener mAdListener;
    private boolean mImpressionCounted;

    public NativeAd(String adUnitId, AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
    }

    public String getHeadline() {
        return "Headline of " + mAdUnitId;
    }

    /**
     * Never null here, whereas the Google Mobile Ads SDK gives null for a native ad that has no
     * body.
     */
    public String getBody() {
        return "Body of " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Open " + mAdUnitId;
    }

    /**
     * Never null here, whereas the Google Mobile Ads SDK gives null for a native ad without an
     * icon.
     */
    public Image getIcon() {
        return image("icon.png");
    }

    public List<Image> getImages() {
        return Collections.singletonList(image("image.png"));
    }

    private Image image(String name) {
        String id = Uri.encode(mAdUnitId);
        return new Image(Uri.parse("https://cdn.example.invalid/" + id + "/" + name));
    }

    public MediaContent getMediaContent() {
        return () -> mVideoController;
    }

    /**
     * A destroyed ad reports nothing more.
     */
    public void destroy() {
        mAdListener = null;
    }

    void countImpression() {
        AdListener listener = mAdListener;
        if (listener != null && !mImpressionCounted) {
            mImpressionCounted = true;
            listener.onAdImpression();
        }
    }

    void reportClick() {
        AdListener listener = mAdListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
