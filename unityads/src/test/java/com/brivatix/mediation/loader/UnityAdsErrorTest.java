/*
 * Checks how a Unity Ads rewarded adapter turns each UnityAdsLoadError, and a null one, into an
 * AdError code and message. It walks UnityAdsLoadError.values() in declaration order, appends
 * null, and compares the results with one fixed list, so adding or reordering enum values breaks
 * the expectation.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;

import com.brivatix.ads.AdError;
import com.unity3d.ads.UnityAds.UnityAdsLoadError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityAdsErrorTest {

    @Test
    public void parseToSanErrorMapsLoadErrors() {
        // The adapter is built with null as its first argument, and the mapping is expected to
        // work without it.
        UnityAdsRewardAd ad = new UnityAdsRewardAd(null, "spot-1");
        List<UnityAdsLoadError> errors = new ArrayList<>(Arrays.asList(UnityAdsLoadError.values()));
        // null is appended to cover the case with no enum value.
        errors.add(null);
        List<String> got = new ArrayList<>();
        for (UnityAdsLoadError each : errors) {
            AdError error = ad.parseToSanError(each, "msg");
            got.add(error.getCode() + " " + error.getMessage());
        }
        // Each enum value maps to a fixed code and message and ignores the "msg" passed in. Only
        // null falls back to 5001 with the caller's message, as the last entry shows. 1001, 1005
        // and 1006 are the only codes here besides 5001.
        assertEquals(Arrays.asList("5001 INITIALIZE FAILED", "1006 Internal error", "1001 No fill",
                "1005 Timeout", "5001 INVALID ARGUMENT", "5001 msg"), got);
    }
}
