/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the outcome of its initialization.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Map values are plain strings here; the SDK's map holds AdapterStatus objects.
 */
public interface InitializationStatus {
    /**
     * Each adapter's class name and its state.
     */
    Map<String, String> getAdapterStatusMap();
}
