/*
 * Tests BaseAdMobAd's request building and its mapping of AdMob load errors to AdError. The ads
 * are reached by loading through TestHost after only the SDK is started.
 */
package com.brivatix.mediation.loader;

import static com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR;
import static com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdSize;
import com.brivatix.api.SanAdSdk;
import com.brivatix.testing.TestHost;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdMobErrorTest {

    @Test
    public void requestIsNonPersonalizedWithoutConsent() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        BaseAdMobAd ad = (BaseAdMobAd) host.load("AdMobInterstitialAd", "u", AdSize.BANNER);
        // Without consent, the request carries AdMobAdapter extras with "npa" set to "1".
        assertEquals("1", extras(ad.getAdRequest()).get(AdMobAdapter.class).getString("npa"));
        SanAdSdk.setCanCollectUserInfo(true);
        // Once consent is granted, a newly built request has no AdMobAdapter extras at all. So
        // getAdRequest reads consent each time it is called, not once per ad.
        assertNull(extras(ad.getAdRequest()).get(AdMobAdapter.class));
    }

    @Test
    public void parseToSanErrorMapsCodes() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        // An empty unit id makes the load fail with UNKNOWN_ERROR, which the next lines do not
        // depend on.
        BaseAdMobAd ad = (BaseAdMobAd) host.load("AdMobBannerAd", "", AdSize.BANNER);
        assertEquals(AdError.UNKNOWN_ERROR, host.error);
        assertEquals(AdError.INTERNAL_ERROR, ad.parseToSanError(error(ERROR_CODE_INTERNAL_ERROR)));
        assertEquals(AdError.NETWORK_ERROR, ad.parseToSanError(error(ERROR_CODE_NETWORK_ERROR)));
        assertEquals(AdError.NO_FILL, ad.parseToSanError(error(ERROR_CODE_NO_FILL)));
        // A code outside the three mapped ones becomes 5001 and keeps AdMob's message, "odd" here.
        // A null error also becomes 5001.
        AdError other = ad.parseToSanError(new LoadAdError(99, "odd"));
        assertEquals(5001, other.getCode());
        assertEquals("odd", other.getMessage());
        assertEquals(5001, ad.parseToSanError((LoadAdError) null).getCode());
    }

    private static LoadAdError error(int code) {
        return new LoadAdError(code, "m");
    }

    @SuppressWarnings("unchecked")
    private static Map<?, Bundle> extras(AdRequest request) {
        // The request's network extras, read by reflection and keyed by adapter class.
        return (Map<?, Bundle>) TestHost.readField(request, "mNetworkExtras");
    }
}
