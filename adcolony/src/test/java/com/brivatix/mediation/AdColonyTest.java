/*
 * Robolectric tests of the AdColony loaders, run through TestHost. Each test first sets the zone
 * ids that the helper configures AdColony with, and clears AdColonyHelper's initialized flag so
 * that configuration runs again. It then loads by loader name and spot and compares the recorded
 * event strings in order. Together the tests check that configuration happens once with every zone
 * id and the consent flag, that only configured zones fill, that a missing app key throws, and how
 * show, expiry and reward behave.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.common.AdColonyZoneIdsHelper;
import com.brivatix.mediation.helper.AdColonyHelper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {

    /** Starts the host with these zone ids and a helper that has not configured AdColony yet. */
    private static Activity start(String zoneIds) {
        Activity activity = TestHost.startActivity();
        AdColonyZoneIdsHelper.setZoneIds(zoneIds);
        ((AtomicBoolean) TestHost.readField(AdColonyHelper.class, "hasInitialized")).set(false);
        return activity;
    }

    private static TestHost load(String loader, String spot) {
        TestHost host = new TestHost();
        // Every load passes the BANNER constant, full-screen loaders included, because AdInfo
        // always carries a size.
        host.load(loader, spot, AdSize.BANNER);
        return host;
    }

    @Test
    public void bannerLoadsOpensAndReportsClick() {
        Activity activity = start("banner-zone");
        TestHost host = load("AdColonyBannerAd", "banner-zone");
        activity.setContentView(((BannerAdWrapper) host.wrapper).getAdView());
        ((BannerAdWrapper) host.wrapper).getAdView().performClick();
        TestHost.idle();
        // The click on the attached view is reported as AD_ACTION_CLICKED, after the impression.
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }

    @Test
    public void configuresOnceWithEveryZoneAndConsentAndFillsOnlyThose() {
        start("zone-a,zone-b");
        SanAdSdk.setCanCollectUserInfo(true);
        assertEquals(Collections.singletonList("loaded"), load("AdColonyBannerAd", "zone-b").events);
        // Reads AdColony's static app options by reflection, to see the privacy bundle the helper
        // handed over when it configured the SDK.
        Bundle privacy = (Bundle) TestHost.readField(TestHost.readField(AdColony.class, "sAppOptions"), "mPrivacy");
        // With setCanCollectUserInfo(true), consent reaches AdColony as the string "1" and GDPR is
        // marked as required.
        assertEquals("1", privacy.getString("GDPR_consent"));
        assertTrue(privacy.getBoolean("GDPR_required"));
        // Changing the ids after the first configuration does not configure again. So zone-c stays
        // unknown and fails with 5001, and so does zone-d, which was never set at all.
        AdColonyZoneIdsHelper.setZoneIds("zone-c");
        assertEquals(Collections.singletonList("error:5001"), load("AdColonyBannerAd", "zone-c").events);
        assertEquals(Collections.singletonList("error:5001"), load("AdColonyInterstitialAd", "zone-d").events);
    }

    @Test
    public void noZoneIdsLeavesItUnconfiguredUntilSomeAreSet() {
        // With null ids nothing is configured and the load fails with 5001. The flag stays clear,
        // so the next load, made after ids are set, configures and fills.
        start(null);
        assertEquals(Collections.singletonList("error:5001"), load("AdColonyBannerAd", "zone-e").events);
        AdColonyZoneIdsHelper.setZoneIds("zone-e");
        assertEquals(Collections.singletonList("loaded"), load("AdColonyBannerAd", "zone-e").events);
    }

    @Test
    public void missingAppIdThrows() {
        start("zone-f");
        // The key name matches what AdSourceHelper.getAdSourceKey builds for network "AdColony".
        // With that meta-data gone, the load throws instead of reporting an error event.
        TestHost.removeMetaData("com.brivatix.key.AdColony");
        assertThrows(IllegalArgumentException.class, () -> load("AdColonyBannerAd", "zone-f"));
    }

    @Test
    public void interstitialShowsOnce() {
        start("inter-zone");
        TestHost host = load("AdColonyInterstitialAd", "inter-zone");
        FullScreenAdWrapper wrapper = (FullScreenAdWrapper) host.wrapper;
        wrapper.show();
        // The second show adds nothing: only one impression and one close are recorded, and
        // afterwards the ad is no longer ready.
        wrapper.show();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
        assertFalse(wrapper.getAd().isAdReady());
    }

    @Test
    public void expiredInterstitialIsNotReady() {
        start("inter-zone");
        SANBaseAd ad = load("AdColonyInterstitialAd", "inter-zone").wrapper.getAd();
        assertTrue(ad.isAdReady());
        // Moving the main looper's clock forward an hour lets the loaded ad expire, so isAdReady
        // turns false without any show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(ad.isAdReady());
    }

    @Test
    public void rewardedReportsRewardAsComplete() {
        start("reward-zone");
        TestHost host = load("AdColonyRewardedAd", "reward-zone");
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        // The reward is reported as AD_ACTION_COMPLETE, between the impression and the close.
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED"),
                host.events);
    }
}
