/*
 * Checks how BasePangleAd.parseToSanError turns Pangle error codes into AdError values, and that a
 * rewarded load with an empty placement id ends in NO_FILL.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdSize;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PangleErrorTest {

    @Test
    public void pangleCodesMapToSanErrors() {
        BasePangleAd ad = new PangleInterstitialAd(null, "spot-1");
        // assertSame requires the shared AdError constants themselves for known codes. An unknown
        // code such as 123 yields a new error with code 5001 that carries the given message "odd".
        assertSame(AdError.NO_FILL, ad.parseToSanError(20001, "m"));
        assertSame(AdError.UN_SUPPORT_TYPE_ERROR, ad.parseToSanError(40019, "m"));
        assertSame(AdError.SERVER_ERROR, ad.parseToSanError(40001, "m"));
        assertSame(AdError.SERVER_ERROR, ad.parseToSanError(40025, "m"));
        assertSame(AdError.NETWORK_ERROR, ad.parseToSanError(-2, "m"));
        AdError other = ad.parseToSanError(123, "odd");
        assertEquals(5001 + ":odd", other.getCode() + ":" + other.getMessage());
        TestHost.startSdk();
        TestHost host = new TestHost();
        // An empty placement id fails the load with NO_FILL's code and records no loaded event.
        host.load("PangleRewardedAd", "", AdSize.BANNER);
        assertEquals(Collections.singletonList("error:" + AdError.NO_FILL.getCode()), host.events);
    }
}
