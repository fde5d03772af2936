/*
 * Robolectric tests of the Vungle adapters against the stub Vungle SDK, driven through TestHost by
 * adapter name and placement id and checked by the ordered event strings each host records. The
 * stub's statics, such as sInitialized and sConsent, are reset or read by reflection through
 * TestHost. Callbacks the stub posts, such as impressions, clicks and play results, are checked
 * only after TestHost.idle. The stub's one-hour ad lifetime is reached by advancing the main
 * looper's clock.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.VungleHelper;
import com.brivatix.testing.TestHost;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    /**
     * Both init flags are cleared so that this load has to initialize the stub again, which is
     * when consent reaches it.
     */
    @Test
    public void initPassesConsent() {
        TestHost.startActivity();
        TestHost.setStatic(VungleHelper.class, "hasInitialized", false);
        TestHost.setStatic(Vungle.class, "sInitialized", false);
        SanAdSdk.setCanCollectUserInfo(true);
        TestHost host = new TestHost();
        host.load("VungleInterstitialAd", "init", AdSize.BANNER);
        assertEquals(Arrays.asList("loaded"), host.events);
        // Consent allowed through SanAdSdk is expected to reach the stub as OPTED_IN.
        assertEquals(Vungle.Consent.OPTED_IN, TestHost.readField(Vungle.class, "sConsent"));
    }

    /**
     * Without the Vungle key in the meta-data, a rewarded load is expected to fail with 5001.
     */
    @Test
    public void missingKeyFailsLoadAndIsLogged() {
        TestHost.startActivity();
        TestHost.removeMetaData("com.brivatix.key.Vungle");
        TestHost host = new TestHost();
        host.load("VungleRewardAd", "nokey", AdSize.BANNER);
        assertEquals(Arrays.asList("error:5001"), host.events);
        // The reason must be the first log entry under the TaskHelper tag, not merely any entry.
        assertTrue(ShadowLog.getLogsForTag("TaskHelper").get(0).msg.contains("No Vungle Key"));
    }

    /**
     * A banner is shown without being taken out of the stub's cache, so after its impression and
     * click the ad is still ready.
     */
    @Test
    public void bannerReadyWhileBannersCanPlay() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("VungleBannerAd", "banner", AdSize.BANNER);
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        activity.setContentView(view);
        view.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
        assertTrue(ad.isAdReady());
        // Advancing the looper by an hour puts elapsedRealtime 3,600,000 ms past the load time,
        // which is not below AD_LIFETIME_MS. The stub's canPlayAd then returns false, and the
        // banner is expected to stop being ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(ad.isAdReady());
    }

    /**
     * A 728x90 request is expected to load as the stub's VungleBanner view, ready like any banner.
     */
    @Test
    public void leaderboardHeightUsesTheBanner() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("VungleBannerAd", "leaderboard", new AdSize(728, 90));
        assertTrue(ad.isAdReady());
        assertTrue(((BannerAdWrapper) host.wrapper).getAdView() instanceof VungleBanner);
    }

    /**
     * A 300x250 request goes through the stub's native ad, whose view reports the impression once
     * attached and reports clicks.
     */
    @Test
    public void mrecFinishesPreviousNativeAd() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("VungleBannerAd", "mrec", new AdSize(300, 250));
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        activity.setContentView(view);
        view.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
        // Loading another mrec for the same placement is expected to finish the previous native
        // ad. VungleBanner.finish removes the view from its parent at once and posts only onAdEnd,
        // which is why no idle comes before assertNull.
        new TestHost().load("VungleBannerAd", "mrec", new AdSize(300, 250));
        assertNull(view.getParent());
    }

    /**
     * The stub's playAd takes the placement's ad out of its cache, so after one show the
     * interstitial is no longer ready.
     */
    @Test
    public void interstitialShowsOnce() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("VungleInterstitialAd", "inter", AdSize.BANNER);
        assertTrue(ad.isAdReady());
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        // The stub also sends onAdRewarded, yet no AD_ACTION_COMPLETE is expected, so the
        // interstitial adapter has to ignore the reward.
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
        assertFalse(ad.isAdReady());
    }

    /**
     * The first show marks the stub as playing before its callbacks are posted. The second show
     * therefore fails at once with AD_UNABLE_TO_PLAY, which is expected to arrive as
     * AD_ACTION_IMPRESSION_ERROR.
     */
    @Test
    public void rewardedCompletesAndPlayErrorIsImpressionError() {
        TestHost.startActivity();
        TestHost first = new TestHost();
        TestHost second = new TestHost();
        first.load("VungleRewardAd", "reward-1", AdSize.BANNER);
        SANBaseAd ad = second.load("VungleRewardAd", "reward-2", AdSize.BANNER);
        ((FullScreenAdWrapper) first.wrapper).show();
        // Played while the first ad is on screen, the second fails.
        ((FullScreenAdWrapper) second.wrapper).show();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED"), first.events);
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION_ERROR"), second.events);
        // The failing playAd returns before taking reward-2 out of the stub's cache, so this false
        // has to come from the adapter's own state.
        assertFalse(ad.isAdReady());
    }
}
