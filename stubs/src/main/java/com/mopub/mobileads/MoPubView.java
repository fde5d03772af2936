/*
 * Stand-in for the MoPub SDK's banner view: a plain view of the requested height. Its creative is
 * expandable: a click on the banner reports the click and expands it over its parent, and a click
 * on the expanded banner (its close) collapses it back to its size.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_250(250);

        final int mHeightDp;

        MoPubAdSize(int heightDp) {
            mHeightDp = heightDp;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String mAdUnitId;
    private String mKeywords;
    private MoPubAdSize mAdSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener mListener;
    private boolean mLoaded;
    private boolean mExpanded;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> onBannerClick());
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The stand-in never refreshes by itself: it loads only when asked.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public void setAdSize(MoPubAdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Fills a non-empty ad unit: the view takes the full width and the size's height.
     */
    public void loadAd() {
        final String adUnitId = mAdUnitId;
        MoPub.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                return;
            }
            mLoaded = true;
            setLayoutParams(adSizeParams());
            mListener.onBannerLoaded(this);
        });
    }

    /**
     * Releases the creative: the view reports nothing more.
     */
    public void destroy() {
        mLoaded = false;
    }

    private LayoutParams adSizeParams() {
        float density = getResources().getDisplayMetrics().density;
        return new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mAdSize.mHeightDp * density));
    }

    private void onBannerClick() {
        if (!mLoaded) {
            return;
        }
        if (mExpanded) {
            mExpanded = false;
            setLayoutParams(adSizeParams());
            MoPub.post(() -> mListener.onBannerCollapsed(this));
        } else {
            mExpanded = true;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            MoPub.post(() -> {
                mListener.onBannerClicked(this);
                mListener.onBannerExpanded(this);
            });
        }
    }
}
