/*
 * Drives the Pangle banner, interstitial, rewarded, splash and native loaders through TestHost
 * under Robolectric and checks the ordered event names each one records. Each test makes a fresh
 * TestHost, loads a loader by name for placement spot-1, and then acts on the wrapper or its view.
 * TestHost.idle runs posted callbacks before the events are compared, so dropping an idle call can
 * leave events missing. Where a test needs initialization to run again, it resets the static init
 * flags on PAGSdk and PangleHelper.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.ISplashAd;
import com.brivatix.mediation.helper.PangleHelper;
import com.brivatix.testing.TestHost;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangleTest {

    /**
     * Arrays.asList equals any List with the same elements in the same order, so comparisons with
     * host.events are order-sensitive.
     */
    private static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void missingKeyFailsLoadAndHelperThrows() {
        TestHost.startSdk();
        // Removing the key and clearing both init flags makes the helper initialize again and meet
        // the missing key, instead of reusing an earlier success from another test.
        TestHost.removeMetaData("com.brivatix.key.Pangle");
        TestHost.setStatic(PAGSdk.class, "sInitSuccess", false);
        TestHost.setStatic(PangleHelper.class, "hasInitialized", false);
        TestHost host = new TestHost();
        host.load("PangleBannerAd", "spot-1", AdSize.BANNER);
        // Only error:5001 is recorded. The helper's IllegalArgumentException does not escape the
        // load; it is logged under the TaskHelper tag, and the next check assumes it is the first
        // entry there.
        assertEquals(list("error:5001"), host.events);
        assertTrue(ShadowLog.getLogsForTag("TaskHelper").get(0).msg.contains("IllegalArgumentException"));
    }

    @Test
    public void bannerShowsClicksAndCloses() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PangleBannerAd", "spot-1", AdSize.BANNER);
        ViewGroup view = (ViewGroup) ((BannerAdWrapper) host.wrapper).getAdView();
        // Attaching the view to the activity and idling is what lets the impression fire. The two
        // clicks, first on the container and then on its first child, must together add exactly
        // AD_ACTION_CLICKED followed by AD_ACTION_CLOSED.
        activity.setContentView(view);
        TestHost.idle();
        view.performClick();
        view.getChildAt(0).performClick();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED", "AD_ACTION_CLOSED"), host.events);
    }

    /**
     * Loads a banner at the asked size and returns the layout params the loader set, in the form
     * "widthxheight", for example "320x50".
     */
    private static String bannerSize(int width, int height) {
        TestHost.startSdk();
        TestHost host = new TestHost();
        host.load("PangleBannerAd", "spot-1", new AdSize(width, height));
        ViewGroup.LayoutParams params = ((BannerAdWrapper) host.wrapper).getAdView().getLayoutParams();
        return params.width + "x" + params.height;
    }

    @Test
    public void bannerSizeFollowsHeight() {
        // The asked height alone picks the size. A height of 250 gives 300x250 even for width 320,
        // a height of 90 gives 728x90, and a height of 100 falls back to 320x50 although the asked
        // width is 300.
        assertEquals("300x250", bannerSize(320, 250));
        assertEquals("728x90", bannerSize(320, 90));
        assertEquals("320x50", bannerSize(300, 100));
    }

    /**
     * Loads the named full-screen or splash loader, shows it once, checks that it is spent, and
     * returns its events for the caller to compare.
     */
    private static List<String> play(String loader) {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load(loader, "spot-1", AdSize.BANNER);
        // Any wrapper that is not a FullScreenAdWrapper is taken to hold an ISplashAd shown on the
        // activity. Another kind of ad would fail the cast.
        if (host.wrapper instanceof FullScreenAdWrapper) {
            ((FullScreenAdWrapper) host.wrapper).show();
        } else {
            ((ISplashAd) host.wrapper.getAd()).show(activity);
        }
        TestHost.idle();
        // A shown ad is spent.
        assertFalse(host.wrapper.getAd().isAdReady());
        return host.events;
    }

    @Test
    public void interstitialShows() {
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), play("PangleInterstitialAd"));
    }

    @Test
    public void rewardedCompletes() {
        // Rewarded differs from interstitial only by AD_ACTION_COMPLETE, which must sit between
        // the impression and the close.
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED"),
                play("PangleRewardedAd"));
    }

    @Test
    public void splashShows() {
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), play("PangleSplashAd"));
    }

    @Test
    public void nativeAssetsPrepareCloseAndDestroy() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PangleNativeAd", "spot-1", AdSize.BANNER);
        INativeAd ad = (INativeAd) host.wrapper.getAd();
        // The test assets carry the placement id, so a load for spot-1 reads "Title of spot-1".
        assertEquals("Title of spot-1", ad.getTitle());
        assertEquals("Install spot-1", ad.getCallToAction());
        assertTrue(ad.getAdMediaView() instanceof PAGMediaView);
        LinearLayout parent = new LinearLayout(activity);
        TextView cta = new TextView(activity);
        TextView close = new TextView(activity);
        parent.addView(cta);
        parent.addView(close);
        activity.setContentView(parent);
        // cta is registered as a clickable view and close as the close view. Clicking them yields
        // AD_ACTION_CLICKED and then AD_ACTION_CLOSED.
        ad.prepare(parent, Collections.singletonList(cta), close, null);
        cta.performClick();
        close.performClick();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED", "AD_ACTION_CLOSED"), host.events);
        // After destroy, the ad reports not ready and its title reads null. The PubNative native
        // test expects an empty string there instead.
        ad.destroy();
        assertFalse(host.wrapper.getAd().isAdReady());
        assertNull(ad.getTitle());
    }

    @Test
    public void nativePrepareRegistersParentsChildren() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PangleNativeAd", "spot-1", AdSize.BANNER);
        LinearLayout parent = new LinearLayout(activity);
        View child = new TextView(activity);
        parent.addView(child);
        activity.setContentView(parent);
        ((INativeAd) host.wrapper.getAd()).prepare(parent, null);
        child.performClick();
        TestHost.idle();
        assertEquals(list("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }
}
