/*
 * Drives the MoPub loaders through TestHost. It covers the one-time init with consent and the
 * banner's sizes and keywords, and the destruction of a banner's earlier view on reload. It also
 * checks single showing of interstitial and rewarded ads, routing of rewards by spot, native
 * static assets, and empty unit ids. Both MoPubHelper's and MoPub's init flags are reset by
 * reflection where init must run again.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.MoPubHelper;
import com.brivatix.testing.TestHost;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoPubTest {
    private static final List<String> LOADED = Arrays.asList("loaded");

    @Test
    public void initializesOnceAndPassesConsent() {
        // Each pass restarts the SDK and clears both init flags, so init runs anew with that
        // pass's consent.
        for (boolean consent : new boolean[]{true, false}) {
            TestHost.startSdk();
            TestHost.setStatic(MoPubHelper.class, "hasInitialized", false);
            TestHost.setStatic(MoPub.class, "sInitialized", false);
            SanAdSdk.setCanCollectUserInfo(consent);
            // Two loads wait on one init: each hears of it once.
            TestHost first = new TestHost();
            SANBaseAd ad = SanAdSdk.createAd("com.brivatix.mediation.loader.MoPubBannerAd",
                    SanAdSdk.getApplication(), "banner-1");
            ad.setAdListener(first);
            ad.load(new AdInfo(AdSize.BANNER));
            TestHost second = new TestHost();
            second.load("MoPubBannerAd", "banner-2", AdSize.BANNER);
            TestHost.idle();
            assertEquals(LOADED, first.events);
            assertEquals(LOADED, second.events);
            // The consent reaches MoPub's personal information manager.
            assertEquals(consent, TestHost.readField(MoPub.getPersonalInformationManager(), "mConsentGranted"));
        }
    }

    @Test
    public void bannerSizesKeywordExpandAndCollapse() {
        Activity activity = TestHost.startActivity();
        // Installed from com.android.vending, the banner gets the keyword k_gp:yes.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        for (AdSize size : new AdSize[]{AdSize.BANNER, new AdSize(300, 250)}) {
            TestHost host = new TestHost();
            host.load("MoPubBannerAd", "banner-1", size);
            MoPubView view = (MoPubView) ((BannerAdWrapper) host.wrapper).getAdView();
            activity.addContentView(view, view.getLayoutParams());
            // The view height equals the AdSize height itself, 50 or 250, with no dip conversion.
            assertEquals(size.getHeight(), view.getLayoutParams().height);
            assertEquals("k_gp:yes", TestHost.readField(view, "mKeywords"));
            // Two taps, each followed by an idle, yield click, impression and close in that order;
            // the test name calls them expand and collapse.
            view.performClick();
            TestHost.idle();
            view.performClick();
            TestHost.idle();
            assertEquals(Arrays.asList("loaded", "AD_ACTION_CLICKED", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
        }
    }

    @Test
    public void bannerReloadDestroysTheEarlierView() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("MoPubBannerAd", "banner-1", AdSize.BANNER);
        MoPubView first = (MoPubView) ((BannerAdWrapper) host.wrapper).getAdView();
        // Reloading the same loader reports loaded again, and the earlier view, once destroyed,
        // reports nothing when tapped.
        ad.load(new AdInfo(AdSize.BANNER));
        TestHost.waitFor(() -> host.events.size() > 1);
        first.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "loaded"), host.events);
    }

    @Test
    public void interstitialNeedsActivityAndShowsOnce() {
        TestHost.startSdk();
        TestHost host = new TestHost();
        // Without an activity the interstitial fails with 1011; with one it loads.
        host.load("MoPubInterstitialAd", "inter-1", AdSize.BANNER);
        assertEquals(Arrays.asList("error:1011"), host.events);
        TestHost.startActivity();
        host = new TestHost();
        host.load("MoPubInterstitialAd", "inter-1", AdSize.BANNER);
        // Read before showing, because dismissal clears the listener.
        Object interstitial = TestHost.readField(host.wrapper.getAd(), "mInterstitialAd");
        ((FullScreenAdWrapper) host.wrapper).show();
        ((FullScreenAdWrapper) host.wrapper).show();
        // The second show adds nothing: one impression and one close.
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
        // Dismissed, the interstitial is destroyed and lets go of its listener.
        assertNull(TestHost.readField(interstitial, "mListener"));
    }

    @Test
    public void rewardedCompletesOnlyOnSuccessfulReward() {
        TestHost.startActivity();
        // A spot with a numeric suffix, coins-5, yields a successful reward and so COMPLETE; plain
        // coins closes without it.
        String[][] cases = {{"coins-5", "[loaded, AD_ACTION_IMPRESSION, AD_ACTION_COMPLETE, AD_ACTION_CLOSED]"},
                {"coins", "[loaded, AD_ACTION_IMPRESSION, AD_ACTION_CLOSED]"}};
        for (String[] c : cases) {
            TestHost host = new TestHost();
            SANBaseAd ad = host.load("MoPubRewardedAd", c[0], AdSize.BANNER);
            ((FullScreenAdWrapper) host.wrapper).show();
            TestHost.idle();
            assertEquals(c[1], host.events.toString());
            // Not ready after showing, whether or not a reward came.
            assertFalse(ad.isAdReady());
        }
    }

    @Test
    public void rewardedSpotsLoadingTogetherEachHearTheirOwn() {
        TestHost.startActivity();
        TestHost first = new TestHost();
        TestHost second = new TestHost();
        SANBaseAd firstAd = SanAdSdk.createAd("com.brivatix.mediation.loader.MoPubRewardedAd",
                SanAdSdk.getApplication(), "coins-5");
        firstAd.setAdListener(first);
        firstAd.load(new AdInfo(AdSize.BANNER));
        // Two rewarded spots load at once; when only the first is shown, the second hears nothing
        // beyond its own load, so callbacks are routed by spot.
        second.load("MoPubRewardedAd", "coins-0", AdSize.BANNER);
        TestHost.idle();
        ((FullScreenAdWrapper) first.wrapper).show();
        TestHost.idle();
        assertEquals("[loaded, AD_ACTION_IMPRESSION, AD_ACTION_COMPLETE, AD_ACTION_CLOSED]", first.events.toString());
        assertEquals(LOADED, second.events);
    }

    @Test
    public void nativeStaticAdOnlyWithAssetsAndPrepare() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        INativeAd ad = (INativeAd) host.load("MoPubNativeAd", "native-1", AdSize.BANNER);
        assertEquals("Title of native-1", ad.getTitle());
        assertEquals("Install native-1", ad.getCallToAction());
        FrameLayout box = new FrameLayout(activity);
        TextView cta = new TextView(activity);
        box.addView(cta);
        activity.setContentView(box);
        // The attached box is the ad root and the text view the only clickable asset.
        ad.prepare(box, Arrays.asList(cta), null, null);
        cta.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
        TestHost video = new TestHost();
        // Spot video-1 is refused with code 2000, since only static native ads are accepted.
        video.load("MoPubNativeAd", "video-1", AdSize.BANNER);
        assertEquals(2000, video.error.getCode());
    }

    @Test
    public void emptyUnitIdsFailAsNoFill() {
        TestHost.startActivity();
        // An empty unit id fails as 1001 in every format; the loader name in the message shows
        // which case failed.
        for (String loader : new String[]{"MoPubBannerAd", "MoPubInterstitialAd", "MoPubRewardedAd", "MoPubNativeAd"}) {
            TestHost host = new TestHost();
            host.load(loader, "", AdSize.BANNER);
            assertEquals(loader, Arrays.asList("error:1001"), host.events);
        }
    }
}
