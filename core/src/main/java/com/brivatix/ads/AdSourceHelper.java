/*
 * Reads per-network settings from the app manifest's meta-data, checks whether Google Play
 * installed the app, and keeps a process-wide set of network and format pairs with a full-screen
 * ad on screen. The is, add and remove methods all build the same key. Callers must therefore pass
 * the same network string and format to clear an entry they added.
 */
package com.brivatix.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivatix.api.SanAdSdk;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's settings for the networks, and the full-screen ads on screen.
 */
public class AdSourceHelper {
    private static final String TAG = "AdSourceHelper";
    private static final String KEY_PREFIX = "com.brivatix.key.";
    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * (network, format) pairs with a full-screen ad on screen, across the process.
     */
    private static final Set<String> sShowingFullScreenAds = ConcurrentHashMap.newKeySet();

    /**
     * A meta-data value of the app's manifest, or null when it is not there. aapt stores numeric
     * values as numbers, so every value is handed back as text.
     */
    public static String getAdSourceValueByKey(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all.
            Object value = metaData == null ? null : metaData.get(key);
            // For example, an integer 123 in the manifest comes back as "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            SLog.w(TAG, "#getAdSourceValueByKey " + key + ": " + e);
            return null;
        }
    }

    /**
     * The network's key, set in the manifest as meta-data {@code com.brivatix.key.<network>}.
     */
    public static String getAdSourceKey(Context context, String network) {
        return getAdSourceValueByKey(context, KEY_PREFIX + network);
    }

    /**
     * Whether Google Play installed the app; false before {@code SanAdSdk.init}.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInstallFromGp() {
        Application application = SanAdSdk.getApplication();
        // Before SanAdSdk.init there is no application to ask.
        if (application == null) {
            return false;
        }
        try {
            PackageManager pm = application.getPackageManager();
            // getInstallerPackageName throws IllegalArgumentException for a package that is not
            // installed, and that case counts as not installed from Play.
            return GOOGLE_PLAY.equals(pm.getInstallerPackageName(application.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isSingleFullAdShowing(String network, AdFormat format) {
        return sShowingFullScreenAds.contains(showingKey(network, format));
    }

    public static void addShowingSingleFullScreenAd(String network, AdFormat format) {
        sShowingFullScreenAds.add(showingKey(network, format));
    }

    public static void removeShowingSingleFullScreenAd(String network, AdFormat format) {
        sShowingFullScreenAds.remove(showingKey(network, format));
    }

    private static String showingKey(String network, AdFormat format) {
        // For example, network "AdMob" with INTERSTITIAL gives "AdMob/INTERSTITIAL", so each
        // format of a network is tracked separately.
        return network + "/" + format;
    }
}
