/*
 * Robolectric tests of the AdMob loaders: banner, interstitial, rewarded, rewarded interstitial,
 * native and splash. Every test starts the host activity, loads through a fresh TestHost with one
 * unit id, and drives the ad by showing it, clicking its views or loading it again. It then
 * compares the recorded events in order. The checks cover events added by a second show, banner
 * sizing, how the native ad binds click views, and splash rules about the activity and about
 * loading twice.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.ads.AdInfo;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.ISplashAd;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    /**
     * The one unit id every load here uses; no test depends on what it contains.
     */
    private static final String UNIT = "ca-app-pub-0/1";

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }

    @Test
    public void missingAppIdFailsLoadWith5001() {
        TestHost.startActivity();
        // Without the manifest's AdMob application id, the load does not throw; it reports error
        // 5001 through the listener.
        TestHost.removeMetaData("com.google.android.gms.ads.APPLICATION_ID");
        TestHost host = new TestHost();
        host.load("AdMobInterstitialAd", UNIT, AdSize.BANNER);
        assertEquals(list("error:5001"), host.events);
    }

    @Test
    public void bannerHasItsSizeAndReportsOpenAsClick() {
        // Runs once with the BANNER constant and once with a separately built 300x250, since
        // adapters tell BANNER apart by identity.
        for (AdSize size : new AdSize[]{AdSize.BANNER, new AdSize(300, 250)}) {
            Activity activity = TestHost.startActivity();
            TestHost host = new TestHost();
            host.load("AdMobBannerAd", UNIT, size);
            View view = ((BannerAdWrapper) host.wrapper).getAdView();
            activity.setContentView(view);
            TestHost.idle();
            view.performClick();
            TestHost.idle();
            // The view's minimum height follows the requested size: 50 for BANNER, 250 for
            // 300x250.
            assertEquals(size.getHeight(), view.getMinimumHeight());
            assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
        }
    }

    /**
     * Shows the loaded full-screen ad, idles, then shows it again. Callers expect the second show
     * to add no events.
     */
    private static TestHost showTwice(String loader) {
        TestHost.startActivity();
        TestHost host = new TestHost();
        host.load(loader, UNIT, AdSize.BANNER);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        return host;
    }

    @Test
    public void interstitialShowsOncePerLoadedAd() {
        TestHost host = showTwice("AdMobInterstitialAd");
        // Loading again on the same ad object refills it. waitFor holds until a fourth event, the
        // second "loaded", arrives, because showing before that would find no ad.
        host.wrapper.getAd().load(new AdInfo(AdSize.BANNER));
        TestHost.waitFor(() -> host.events.size() > 3);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED",
                "loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
    }

    @Test
    public void rewardedReportsRewardAndShowsOnce() {
        // The reward is reported as AD_ACTION_COMPLETE before the close, and the second show adds
        // nothing.
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE",
                "AD_ACTION_CLOSED"), showTwice("AdMobRewardedAd").events);
    }

    @Test
    public void rewardedInterstitialReportsRewardAndShowsOnce() {
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE",
                "AD_ACTION_CLOSED"), showTwice("AdMobRewardedInterstitialAd").events);
    }

    @Test
    public void nativeBindsAssetViewsByTextAndFirstTwoImages() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        INativeAd ad = (INativeAd) host.load("AdMobNativeAd", UNIT, AdSize.BANNER);
        ViewGroup container = ad.getCustomAdContainer();
        View media = ad.getAdMediaView();
        ImageView icon = new ImageView(activity);
        ImageView poster = new ImageView(activity);
        ImageView third = new ImageView(activity);
        TextView cta = new TextView(activity);
        cta.setText(ad.getCallToAction());
        TextView other = new TextView(activity);
        TextView close = new TextView(activity);
        // The media view is added to the container last, and it is not in the click list passed to
        // prepare.
        for (View v : list(icon, poster, third, cta, other, close, media)) {
            container.addView(v);
        }
        activity.setContentView(container);
        TestHost.idle();
        // Seven views are clicked below, but only four clicks and one close are expected. By the
        // test's name, binding goes by the call-to-action text and by the first two image views,
        // so the third image and the other text view add nothing.
        ad.prepare(container, list(icon, poster, third, cta, other), close, null);
        for (View v : list(icon, poster, third, cta, other, media, close)) {
            v.performClick();
        }
        // After destroy, a click on the call-to-action view reports nothing more.
        ad.destroy();
        cta.performClick();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED",
                "AD_ACTION_CLICKED", "AD_ACTION_CLICKED", "AD_ACTION_CLICKED", "AD_ACTION_CLOSED"),
                host.events);
    }

    @Test
    public void nativeTwoArgumentPrepareBindsTheContainersViews() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        INativeAd ad = (INativeAd) host.load("AdMobNativeAd", UNIT, AdSize.BANNER);
        ViewGroup container = ad.getCustomAdContainer();
        TextView cta = new TextView(activity);
        cta.setText(ad.getCallToAction());
        container.addView(cta);
        activity.setContentView(container);
        // The two-argument prepare binds the container's own children, so the call-to-action view
        // reports a click without any click list.
        ad.prepare(container, null);
        cta.performClick();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }

    @Test
    public void splashShowsOnlyOnTopActivityClassAndCompletesOnDismissal() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        ISplashAd ad = (ISplashAd) host.load("AdMobSplashAd", UNIT, AdSize.BANNER);
        // Showing on an anonymous Activity, whose class differs from the running top activity's,
        // yields AD_ACTION_IMPRESSION_ERROR. Showing on the started activity then succeeds.
        ad.show(new Activity() {
        });
        ad.show(activity);
        TestHost.idle();
        // Once dismissed, the splash holds no ad and loads again.
        ((SANBaseAd) ad).load(new AdInfo(AdSize.BANNER));
        TestHost.idle();
        // Dismissal of the splash is reported as AD_ACTION_COMPLETE, not as AD_ACTION_CLOSED.
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION_ERROR", "AD_ACTION_IMPRESSION",
                "AD_ACTION_COMPLETE", "loaded"), host.events);
    }

    @Test
    public void splashLoadWhileLoadingFailsWith1002() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("AdMobSplashAd", UNIT, AdSize.BANNER);
        // Drops the first load's "loaded", so that only the two reloads are checked.
        host.events.clear();
        ad.load(new AdInfo(AdSize.BANNER));
        // The second load arrives while the first is still in flight. It fails at once with 1002,
        // before the first one reports "loaded".
        ad.load(new AdInfo(AdSize.BANNER));
        TestHost.idle();
        assertEquals(list("error:1002", "loaded"), host.events);
    }
}
