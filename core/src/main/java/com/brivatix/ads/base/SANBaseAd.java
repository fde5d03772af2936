/*
 * Holds the state every ad loader shares and carries its results back to the host. load records
 * the AdInfo and a start time. Subclasses supply the network id, track key, format and readiness,
 * and report outcomes through onAdLoaded, onAdLoadError and notifyAdAction. All three go through
 * deliver, which posts to the main looper and reads the listener only when the post runs. So the
 * listener present at that moment hears the event, and when none is set the event is dropped.
 */
package com.brivatix.ads.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.AdInfo;

/**
 * The base of every loader. The host calls {@link #load(AdInfo)}; the adapter reports back
 * through {@link #onAdLoaded}, {@link #onAdLoadError} and {@link #notifyAdAction}.
 */
public abstract class SANBaseAd {
    protected Context mContext;
    protected String mSpotId;
    protected AdInfo mAdInfo;

    /**
     * Volatile so that the main-thread read in deliver sees a listener set from any other thread;
     * null is allowed and means events are discarded.
     */
    private volatile IAdListener mAdListener;
    private long mLoadStartTime;

    protected SANBaseAd(Context context, String spotId, IAdListener adListener) {
        mContext = context;
        mSpotId = spotId;
        mAdListener = adListener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public void setAdListener(IAdListener adListener) {
        mAdListener = adListener;
    }

    public void load(AdInfo adInfo) {
        mAdInfo = adInfo;
        // elapsedRealtime is monotonic and ignores wall-clock changes, so the duration cannot go
        // negative; before any load the start is 0, and getLoadDuration then returns the whole
        // time since boot.
        mLoadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Milliseconds since the last {@link #load(AdInfo)}.
     */
    public long getLoadDuration() {
        // Example: load at 10000 ms elapsed and a call at 10750 ms returns 750; a second load
        // restarts the count.
        return SystemClock.elapsedRealtime() - mLoadStartTime;
    }

    public abstract String getNetworkId();

    public abstract String getTrackKey();

    public abstract AdFormat getAdFormat();

    public abstract boolean isAdReady();

    protected AdError parseToSanError(Throwable throwable) {
        // Every throwable maps to UNKNOWN_ERROR's code, so only the message tells failures apart;
        // a null throwable gives a null message.
        return new AdError(AdError.UNKNOWN_ERROR.getCode(), throwable == null ? null : throwable.getMessage());
    }

    protected void onAdLoaded(final AdWrapper adWrapper) {
        deliver(listener -> listener.onAdLoaded(adWrapper));
    }

    protected void onAdLoadError(final AdError adError) {
        deliver(listener -> listener.onAdLoadError(adError));
    }

    protected void notifyAdAction(final IAdListener.AdAction adAction) {
        deliver(listener -> listener.onAdAction(adAction));
    }

    private interface Event {
        void sendTo(IAdListener listener);
    }

    /**
     * Always posted, even from the UI thread: adapters often set their state right after the
     * call, and the listener must see it.
     */
    private void deliver(final Event event) {
        // Each event gets its own Handler, but all go to the same main looper queue, so events run
        // in the order they were posted; the listener is read inside the runnable, not when
        // posting.
        new Handler(Looper.getMainLooper()).post(() -> {
            IAdListener listener = mAdListener;
            if (listener != null) {
                event.sendTo(listener);
            }
        });
    }
}
