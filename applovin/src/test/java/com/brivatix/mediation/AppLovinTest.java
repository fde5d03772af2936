/*
 * Robolectric tests of the AppLovin loaders. They check that SDK initialization happens once and
 * passes consent only then, how the banner reports display, click, hide and failed display, the
 * banner's size and zone errors, and the interstitial and rewarded show events.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.AppLovinHelper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {

    @Test
    public void initializesOnceWithConsent() {
        Application app = TestHost.startSdk();
        // Clears the helper's static flag so that this test's first load performs initialization.
        TestHost.setStatic(AppLovinHelper.class, "hasInitialized", false);
        SanAdSdk.setCanCollectUserInfo(true);
        TestHost first = new TestHost();
        first.load("AppLovinInterstitialAd", "unit", AdSize.BANNER);
        // Consent granted before initialization is written to AppLovin's privacy preferences as
        // has_user_consent true.
        assertTrue(app.getSharedPreferences("applovin_privacy", 0).getBoolean("has_user_consent", false));
        // A second load does not initialize again, so the consent is not passed again.
        SanAdSdk.setCanCollectUserInfo(false);
        TestHost second = new TestHost();
        second.load("AppLovinInterstitialAd", "unit", AdSize.BANNER);
        assertEquals(Arrays.asList("loaded"), first.events);
        assertEquals(Arrays.asList("loaded"), second.events);
        assertTrue(app.getSharedPreferences("applovin_privacy", 0).getBoolean("has_user_consent", false));
    }

    @Test
    public void bannerDisplaysClicksHidesAndFailsToDisplay() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("AppLovinBannerAd", "zone", AdSize.BANNER);
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        activity.setContentView(view);
        view.performClick();
        // Replacing the content view detaches the banner, which is reported as AD_ACTION_CLOSED.
        activity.setContentView(new View(activity));
        // Attached again, the view has no ad left to render.
        activity.setContentView(view);
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED",
                "AD_ACTION_CLOSED", "AD_ACTION_IMPRESSION_ERROR"), host.events);
    }

    @Test
    public void bannerErrors() {
        TestHost.startActivity();
        TestHost wrongSize = new TestHost();
        // Any size other than the BANNER instance fails with 1012, UN_SUPPORT_TYPE_ERROR, even a
        // common one such as 300x250.
        wrongSize.load("AppLovinBannerAd", "zone", new AdSize(300, 250));
        TestHost noZone = new TestHost();
        // An empty zone fails with 1001, NO_FILL.
        noZone.load("AppLovinBannerAd", "", AdSize.BANNER);
        assertEquals(Arrays.asList("error:1012"), wrongSize.events);
        assertEquals(Arrays.asList("error:1001"), noZone.events);
    }

    @Test
    public void interstitialShowsThroughDialog() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("AppLovinInterstitialAd", "unit", AdSize.BANNER);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
    }

    @Test
    public void rewardedCompletesAndIsNoLongerReady() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("AppLovinRewardedAd", "unit", AdSize.BANNER);
        ((FullScreenAdWrapper) host.wrapper).show();
        // Readiness drops as soon as show is called, before the looper has run any callback.
        assertFalse(ad.isAdReady());
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE",
                "AD_ACTION_CLOSED"), host.events);
    }
}
