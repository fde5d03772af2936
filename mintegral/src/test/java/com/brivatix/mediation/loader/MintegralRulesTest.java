/*
 * Sits in the loader package so it can call BaseMintegralAd's spot parsing and
 * MintegralBannerAd.getAdView directly. It also checks the error codes for a missing activity and
 * for a spot without a dash, and which size an unsupported banner size falls back to.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.brivatix.ads.AdSize;
import com.brivatix.mediation.helper.MintegralHelper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MintegralRulesTest {

    @Test
    public void spotParsingSizesAndErrors() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        BaseMintegralAd ad = (BaseMintegralAd) host.load("MintegralInterstitialVideoAd", "p-u", null);
        // startSdk leaves no activity on top, so the interstitial fails with 1011, the same code
        // MoPub's interstitial gives without an activity.
        assertEquals(List.of("error:1011"), host.events);
        // The spot splits on a dash: the first part is the placement and the second the unit, and
        // a third part is ignored. With no dash both are empty, p- gives an empty unit, and null
        // gives an empty placement.
        assertEquals("p", ad.getRealPlacementId("p-u-x"));
        assertEquals("u", ad.getUnitId("p-u-x"));
        assertEquals("", ad.getRealPlacementId("pu"));
        assertEquals("", ad.getUnitId("pu"));
        assertEquals("", ad.getUnitId("p-"));
        assertEquals("", ad.getRealPlacementId(null));
        host = new TestHost();
        host.load("MintegralNativeAd", "pu", null);
        // A spot with no dash makes the native load fail with 5001.
        assertEquals(List.of("error:5001"), host.events);
        host = new TestHost();
        ViewGroup.LayoutParams params = ((MintegralBannerAd) host.load("MintegralBannerAd", "p-u", new AdSize(728, 90)))
                .getAdView().getLayoutParams();
        // 728 × 90 is not kept; the banner falls back to 300 × 250, converted by dip2px.
        assertEquals(MintegralHelper.dip2px(300), params.width);
        assertEquals(MintegralHelper.dip2px(250), params.height);
    }
}
