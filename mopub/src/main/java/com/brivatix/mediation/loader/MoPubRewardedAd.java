/*
 * Wraps a MoPub rewarded ad as an IFullScreenAd, turning MoPub callbacks into the loader's load
 * results and ad actions. Each doStartLoadAd call registers a per-spot listener in a shared static
 * map, installs one static dispatcher as MoPub's global listener, then requests the ad. Callbacks
 * return through the dispatcher, which looks up the listener by the ad unit id MoPub reports. That
 * listener records the loaded unit id, which isAdReady and show depend on.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.SLog;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.IFullScreenAd;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * MoPub rewarded ad wrapper for {@link IFullScreenAd} interface.
 */
public class MoPubRewardedAd extends BaseMoPubAd implements IFullScreenAd {
    private static final String TAG = "MoPub.Rewarded";
    /**
     * MoPub holds one rewarded listener for the whole app. Each loader's listener is kept here by
     * its spot id, and MoPub holds sDispatcher, which hands every callback to the listener of the
     * spot it names, so spots that load at the same time each hear only their own ad.
     */
    private static final Map<String, MoPubRewardedAdListener> sListeners = new ConcurrentHashMap<>();
    private static final MoPubRewardedAdListener sDispatcher = new MoPubRewardedAdListener() {
        @Override
        public void onRewardedAdLoadSuccess(@NonNull String adUnitId) {
            forward(adUnitId, listener -> listener.onRewardedAdLoadSuccess(adUnitId));
        }

        @Override
        public void onRewardedAdLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            forward(adUnitId, listener -> listener.onRewardedAdLoadFailure(adUnitId, errorCode));
        }

        @Override
        public void onRewardedAdStarted(@NonNull String adUnitId) {
            forward(adUnitId, listener -> listener.onRewardedAdStarted(adUnitId));
        }

        @Override
        public void onRewardedAdShowError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            forward(adUnitId, listener -> listener.onRewardedAdShowError(adUnitId, errorCode));
        }

        @Override
        public void onRewardedAdClicked(@NonNull String adUnitId) {
            forward(adUnitId, listener -> listener.onRewardedAdClicked(adUnitId));
        }

        @Override
        public void onRewardedAdClosed(@NonNull String adUnitId) {
            forward(adUnitId, listener -> listener.onRewardedAdClosed(adUnitId));
        }

        @Override
        public void onRewardedAdCompleted(@NonNull Set<String> adUnitIds, MoPubReward reward) {
            // One completion can name several ad units. Each named spot's listener is called with
            // the whole set: for {A, B}, A's listener and B's listener each receive {A, B}.
            for (String adUnitId : adUnitIds) {
                forward(adUnitId, listener -> listener.onRewardedAdCompleted(adUnitIds, reward));
            }
        }
    };

    /**
     * Set only by a successful load callback and cleared on load failure, so a non-empty value
     * means this instance's last load succeeded.
     */
    private String mLoadedUnitId;

    public MoPubRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());

        // Built fresh on each load so it captures this instance; the dispatcher reaches it only
        // through sListeners.
        MoPubRewardedAdListener rewardedAdListener = new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(@NonNull String adUnitId) {
                // Kept so show can pass MoPub the exact unit id that loaded.
                mLoadedUnitId = adUnitId;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), MoPubRewardedAd.this));
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + getLoadDurationLog());
            }

            @Override
            public void onRewardedAdLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                mLoadedUnitId = null;
                // Clearing mLoadedUnitId first makes isAdReady return false after a failed reload,
                // even if an earlier load had succeeded.
                onAdLoadError(parseToSanError(errorCode));
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + getSpotId() + getLoadDurationLog() + ", error:" + errorCode);
            }

            @Override
            public void onRewardedAdStarted(@NonNull String adUnitId) {
                SLog.d(TAG, "#onRewardedAdStarted spotId:" + getSpotId());
                // MoPub's start of playback is reported as the impression.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onRewardedAdShowError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                SLog.d(TAG, "#onRewardedAdShowError spotId:" + getSpotId() + ", errorCode:" + errorCode);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onRewardedAdClicked(@NonNull String adUnitId) {
                SLog.d(TAG, "#onRewardedAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onRewardedAdClosed(@NonNull String adUnitId) {
                SLog.d(TAG, "#onRewardedAdClosed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onRewardedAdCompleted(@NonNull Set<String> adUnitIds, MoPubReward reward) {
                SLog.d(TAG, "#onRewardedAdClosed spotId:" + getSpotId() + ", isSuccessful:" + reward.isSuccessful());
                // Only a successful reward counts as completion; an unsuccessful one is logged and
                // raises no action.
                if (reward.isSuccessful()) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }
            }
        };

        // Registering before loading ensures the dispatcher can find this listener when the load
        // callback arrives. A second load on the same spot replaces the earlier listener, so only
        // the newest instance hears that spot's callbacks.
        sListeners.put(getSpotId(), rewardedAdListener);
        // Set on every load because MoPub keeps a single app-wide listener; doing so keeps the
        // dispatcher installed.
        MoPubRewardedAds.setRewardedAdListener(sDispatcher);
        MoPubRewardedAds.loadRewardedAd(getSpotId());
    }

    /**
     * Callbacks for an id with no registered listener are dropped without error.
     */
    private static void forward(String adUnitId, Consumer<MoPubRewardedAdListener> callback) {
        MoPubRewardedAdListener listener = sListeners.get(adUnitId);
        if (listener != null) {
            callback.accept(listener);
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Requires both a successful load on this instance and MoPub still holding an ad for the
        // spot. An ad already shown or expired fails the second check even though mLoadedUnitId
        // stays set.
        return !TextUtils.isEmpty(mLoadedUnitId) && MoPubRewardedAds.hasRewardedAd(getSpotId());
    }

    @Override
    public void show() {
        // Showing is skipped with a warning rather than an error when no ad is ready.
        if (isAdReady()) {
            MoPubRewardedAds.showRewardedAd(mLoadedUnitId);
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
