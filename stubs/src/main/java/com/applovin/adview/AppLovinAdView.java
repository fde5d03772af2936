/*
 * Stand-in for the AppLovin SDK's banner view: a plain view of the ad's size that shows its ad
 * while it is attached to a window.
 * - Attached with a loaded ad (or loaded while attached): the ad is displayed (adDisplayed).
 * - Detached while displaying: the ad is hidden (adHidden) and given up; the view keeps no ad.
 * - Attached with no ad and no load under way (its ad given up, or its load failed): there is
 *   nothing to render, so the display fails (adFailedToDisplay with NO_AD).
 * - A click while the ad is displayed reports the click.
 */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize mSize;
    private final String mZoneId;
    private AppLovinAdLoadListener mLoadListener;
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdClickListener mClickListener;
    private AppLovinAdViewEventListener mEventListener;
    private AppLovinAd mAd;
    private boolean mLoading;
    private boolean mDisplaying;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        mSize = size;
        mZoneId = zoneId;
        setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
        setOnClickListener(v -> {
            final AppLovinAd ad = mAd;
            if (mDisplaying && mClickListener != null) {
                AppLovinSdk.post(() -> mClickListener.adClicked(ad));
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        mEventListener = listener;
    }

    public void loadNextAd() {
        mLoading = true;
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(mSize, mZoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mLoading = false;
                mAd = ad;
                if (mLoadListener != null) {
                    mLoadListener.adReceived(ad);
                }
                render();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                mLoading = false;
                if (mLoadListener != null) {
                    mLoadListener.failedToReceiveAd(errorCode);
                }
                render();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        render();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisplaying) {
            final AppLovinAd ad = mAd;
            mDisplaying = false;
            mAd = null;
            if (mDisplayListener != null) {
                AppLovinSdk.post(() -> mDisplayListener.adHidden(ad));
            }
        }
    }

    private void render() {
        if (!isAttachedToWindow() || mLoading || mDisplaying) {
            return;
        }
        final AppLovinAd ad = mAd;
        if (ad == null) {
            if (mEventListener != null) {
                AppLovinSdk.post(() -> mEventListener.adFailedToDisplay(null, this, AppLovinAdViewDisplayErrorCode.NO_AD));
            }
            return;
        }
        mDisplaying = true;
        if (mDisplayListener != null) {
            AppLovinSdk.post(() -> mDisplayListener.adDisplayed(ad));
        }
    }
}
