package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PubNativeTest {

    @Test
    public void bannerLoadsAndReportsClick() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PubNativeBannerAd", "spot-1", AdSize.BANNER);
        ((BannerAdWrapper) host.wrapper).getAdView().performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }
}
