/*
 * Process-wide lifecycle callbacks that keep a reference to the last resumed activity, for ads
 * that need one to show on.
 */
package com.brivatix.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the host's activities once {@code SanAdSdk.init} registers it. Formats that must show on
 * an activity take the running top one from here.
 */
public class CommonActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final CommonActivityLifecycle INSTANCE = new CommonActivityLifecycle();

    /**
     * volatile, so a reader on any thread sees the latest write.
     */
    private volatile Activity mTopActivity;

    public static CommonActivityLifecycle getInstance() {
        return INSTANCE;
    }

    /**
     * The last resumed activity until it is destroyed; null when there is none.
     */
    public Activity getRunningTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A paused or stopped activity stays the top one until another resumes or it is destroyed.
        // The value can therefore be an activity no longer in front.
        mTopActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one held. Destroying an older activity
        // leaves a newer top in place, and a destroyed top is never handed out.
        if (mTopActivity == activity) {
            mTopActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
