/*
 * Robolectric tests of the Unity Ads adapters against the stub SDK, driven through TestHost. Each
 * test loads an ad by adapter name and spot id, then compares the ordered event strings the host
 * recorded, such as "loaded", "error:<code>" and the AD_ACTION names. Events that follow a show, a
 * click or an initialize are checked only after TestHost.idle or TestHost.waitFor. Tests that
 * exercise initialization first clear the static init flags of both UnityAdsHelper and the
 * UnityAds stub, so that neither flag skips the work under test.
 */
package com.brivatix.mediation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.InitListener;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.UnityAdsHelper;
import com.brivatix.testing.TestHost;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    /**
     * Adapter names passed as the first argument of TestHost.load; banner tests pass their adapter
     * name inline.
     */
    private static final String INTER = "UnityAdsInterstitialAd";
    private static final String REWARD = "UnityAdsRewardAd";

    /**
     * Static fields can outlive a test in the same Robolectric sandbox, so both flags are cleared
     * to make the next initialize call start from scratch.
     */
    private static void resetInit() {
        TestHost.setStatic(UnityAdsHelper.class, "hasInitialized", false);
        TestHost.setStatic(UnityAds.class, "sInitialized", false);
    }

    /**
     * The first initialize runs while the key is still in the meta-data, yet both listeners are
     * expected to report failure, and never "finished", once the looper drains. Removing the key
     * before the queued initialization runs fails every listener waiting on it.
     */
    @Test
    public void missingKeyFailsEveryQueuedListener() {
        Application app = TestHost.startSdk();
        resetInit();
        List<String> got = new ArrayList<>();
        InitListener listener = new InitListener() {
            public void onInitFinished() {
                got.add("finished");
            }

            public void onInitFailed(String errorMsg) {
                got.add("failed");
            }
        };
        UnityAdsHelper.initialize(app, listener);
        TestHost.removeMetaData("com.brivatix.key.UnityAds");
        UnityAdsHelper.initialize(app, listener);
        // The outcomes are checked only after the main looper is drained, so callbacks posted
        // there are counted.
        TestHost.idle();
        assertEquals(asList("failed", "failed"), got);
    }

    /**
     * No idle comes between initialize and the check, so the consent set through SanAdSdk must be
     * in the UnityAds meta-data by the time initialize returns, before any posted work runs.
     */
    @Test
    public void consentIsCommittedBeforeInitialize() {
        Application app = TestHost.startSdk();
        resetInit();
        SanAdSdk.setCanCollectUserInfo(true);
        UnityAdsHelper.initialize(app);
        // A true from setCanCollectUserInfo is expected to show up as gdpr.consent = true in the
        // stub's sMetaData map.
        assertEquals(true, ((java.util.Map<?, ?>) TestHost.readField(UnityAds.class, "sMetaData")).get("gdpr.consent"));
    }

    /**
     * Testing mode set through the helper is expected to turn on the UnityAds debug mode, and the
     * helper's version string is compared exactly.
     */
    @Test
    public void testingModeAndVersion() {
        UnityAdsHelper.setTestingMode(TestHost.startSdk());
        assertTrue(UnityAds.getDebugMode());
        assertEquals("4.4.0.0", UnityAdsHelper.getVersion());
    }

    /**
     * The impression is expected straight after "loaded", ahead of the attach and the click. The
     * stub BannerView reports a click only while mLoaded is true, which load has set by then.
     */
    @Test
    public void bannerReportsImpressionOnLoadAndClick() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("UnityAdsBannerAd", "spot-1", new AdSize(300, 250));
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        // Robolectric's default mdpi density is 1.0, so the stub's 250 dp height becomes 250 px in
        // the layout params. It is read right after load with no idle, so the test relies on
        // host.load returning only once the banner has loaded.
        assertEquals(250, view.getLayoutParams().height);
        activity.setContentView(view);
        view.performClick();
        TestHost.idle();
        assertEquals(asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }

    /**
     * With the SDK started but no activity on top, a banner load is expected to fail with 1011
     * instead of loading.
     */
    @Test
    public void bannerNeedsTopActivityAndFallsBackTo320x50() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        host.load("UnityAdsBannerAd", "spot-1", AdSize.BANNER);
        assertEquals(asList("error:1011"), host.events);
        TestHost.startActivity();
        // A fresh host is used so that its event list starts empty.
        host = new TestHost();
        host.load("UnityAdsBannerAd", "spot-1", new AdSize(728, 90));
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        // 728x90 is expected to fall back to 320x50, which at density 1.0 is 320 by 50 px in the
        // layout params.
        assertEquals(asList(320, 50), asList(view.getLayoutParams().width, view.getLayoutParams().height));
    }

    @Test
    public void interstitialShowsOnTopActivityOneAtATime() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        TestHost second = new TestHost();
        // Before any activity is on top, show is expected to report nothing: after idle the events
        // still hold only "loaded", with no impression and no error.
        host.load(INTER, "spot-1", null);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        assertEquals(asList("loaded"), host.events);
        TestHost.startActivity();
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        // This load runs while the first interstitial is on screen and is expected to fail with
        // 5001.
        second.load(INTER, "spot-2", null);
        // The test waits until the first ad has reported closed before it checks both hosts.
        TestHost.waitFor(() -> host.events.contains("AD_ACTION_CLOSED"));
        assertEquals(asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
        assertEquals(asList("error:5001"), second.events);
        // Once the first ad has closed, spot-2 loads; a new host is used so its events hold only
        // this load.
        second = new TestHost();
        second.load(INTER, "spot-2", null);
        assertEquals(asList("loaded"), second.events);
    }

    /**
     * While a rewarded ad is on screen, another rewarded load fails with 5001 but an interstitial
     * load succeeds. The one-at-a-time rule is therefore expected per ad kind, not across kinds.
     */
    @Test
    public void rewardedCompletesThenCloses() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        TestHost second = new TestHost();
        TestHost inter = new TestHost();
        host.load(REWARD, "spot-1", null);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        second.load(REWARD, "spot-2", null);
        inter.load(INTER, "spot-3", null);
        TestHost.waitFor(() -> host.events.contains("AD_ACTION_CLOSED"));
        // A rewarded ad that plays to its end reports completion between the impression and the
        // close.
        assertEquals(asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED"), host.events);
        // Only the first event of each of the other two hosts is compared.
        assertEquals(asList("error:5001", "loaded"), asList(second.events.get(0), inter.events.get(0)));
    }

    /**
     * Finishing the top activity while the rewarded ad is playing is expected to close the ad
     * unfinished: "closed" is reported but no AD_ACTION_COMPLETE.
     */
    @Test
    public void skippedRewardedOnlyCloses() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load(REWARD, "spot-1", null);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        activity.finish();
        TestHost.waitFor(() -> host.events.contains("AD_ACTION_CLOSED"));
        assertEquals(asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
    }
}
