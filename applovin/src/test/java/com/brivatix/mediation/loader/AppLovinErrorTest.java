/*
 * Checks BaseAppLovinAd.parseToSanError, which maps AppLovin's numeric codes to AdError constants.
 * The ad is built by class name through SanAdSdk.createAd and is never loaded.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;

import com.brivatix.ads.AdError;
import com.brivatix.api.SanAdSdk;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinErrorTest {

    @Test
    public void parseToSanErrorMapsCodes() {
        BaseAppLovinAd ad = (BaseAppLovinAd) SanAdSdk.createAd(
                AppLovinInterstitialAd.class.getName(), TestHost.startSdk(), "unit");
        assertEquals(AdError.NO_FILL, ad.parseToSanError(204));
        assertEquals(AdError.NETWORK_ERROR, ad.parseToSanError(-1009));
        assertEquals(AdError.TIMEOUT_ERROR, ad.parseToSanError(-1001));
        assertEquals(AdError.SERVER_ERROR, ad.parseToSanError(500));
        assertEquals(AdError.SERVER_ERROR, ad.parseToSanError(503));
        // 499 and -1 match no mapped case, so they fall through to a new error with code 5001
        // instead of a shared constant.
        assertEquals(5001, ad.parseToSanError(499).getCode());
        assertEquals(5001, ad.parseToSanError(-1).getCode());
    }
}
