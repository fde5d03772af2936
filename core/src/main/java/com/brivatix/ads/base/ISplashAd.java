/*
 * Shows a loaded splash on the activity the host hands in.
 */
package com.brivatix.ads.base;

import android.app.Activity;

public interface ISplashAd {
    void show(Activity activity);
}
