/*
 * Tests the PubNative adapters under Robolectric: PubNativeHelper initialization and its queue of
 * listeners, failure on a missing key, the choice of banner view by size, full-screen show and
 * reward, and the native ad's assets, click tracking and destroy. Loads go through TestHost, which
 * records callback names in host.events. TestHost.idle runs posted work so asynchronous callbacks
 * arrive before each check. The static init flags on the helper and on HyBid are reset where a
 * test must see initialization start from scratch.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IBannerAd;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.InitListener;
import com.brivatix.mediation.helper.PubNativeHelper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.HyBidBannerAdView;
import net.pubnative.lite.sdk.views.HyBidMRectAdView;

@RunWith(RobolectricTestRunner.class)
public class PubNativeTest {

    @Test
    public void initializeTellsEachQueuedListenerOnce() {
        TestHost.startActivity();
        // Both flags are cleared so this test, and not an earlier one, triggers initialization.
        TestHost.setStatic(PubNativeHelper.class, "hasInitialized", false);
        TestHost.setStatic(HyBid.class, "sInitialized", false);
        List<String> told = new ArrayList<>();
        // Two calls made before the looper runs both queue their listener, and neither is told
        // yet, so initialization finishes asynchronously. A third call made after it has finished
        // is still told by the next idle. The order a, b, c shows each listener told exactly once,
        // in call order.
        PubNativeHelper.initialize(RuntimeEnvironment.getApplication(), listener(told, "a"));
        PubNativeHelper.initialize(RuntimeEnvironment.getApplication(), listener(told, "b"));
        assertTrue(told.isEmpty());
        TestHost.idle();
        PubNativeHelper.initialize(RuntimeEnvironment.getApplication(), listener(told, "c"));
        TestHost.idle();
        assertEquals(Arrays.asList("a", "b", "c"), told);
        // Pins the version string PubNativeHelper.getVersion reports, so any change to that value
        // fails this test.
        assertEquals("2.14.0.2", PubNativeHelper.getVersion());
    }

    @Test
    public void missingKeyFailsTheListenerThenThrowsAndTheLoadEndsIn5001() {
        TestHost.startActivity();
        TestHost.removeMetaData("com.brivatix.key.PubNative");
        List<String> told = new ArrayList<>();
        // With the key gone, initialize first calls onInitFailed on the listener and then throws
        // IllegalArgumentException. The recorded order "failed:a", then "thrown", proves the
        // listener hears of the failure before the throw.
        try {
            PubNativeHelper.initialize(RuntimeEnvironment.getApplication(), listener(told, "a"));
        } catch (IllegalArgumentException expected) {
            told.add("thrown");
        }
        assertEquals(Arrays.asList("failed:a", "thrown"), told);

        TestHost host = new TestHost();
        // A load made later with the same missing key, passing a null size, reports error:5001
        // instead of throwing.
        host.load("PubNativeInterstitialAd", "spot-1", null);
        assertEquals(Collections.singletonList("error:5001"), host.events);
    }

    @Test
    public void bannerAt320x50OnScreenCountsImpressionAndClick() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PubNativeBannerAd", "spot-1", AdSize.BANNER);
        View view = ((BannerAdWrapper) host.wrapper).getAdView();
        assertTrue(view instanceof HyBidBannerAdView);
        // Attaching the view and idling is what produces AD_ACTION_IMPRESSION. The click then adds
        // AD_ACTION_CLICKED.
        activity.setContentView(view);
        TestHost.idle();
        view.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }

    @Test
    public void bannerAtHeight250IsTheMRect() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        // A height of 250 selects HyBidMRectAdView, while AdSize.BANNER gives HyBidBannerAdView in
        // the test above.
        host.load("PubNativeBannerAd", "spot-1", new AdSize(300, 250));
        assertTrue(((BannerAdWrapper) host.wrapper).getAdView() instanceof HyBidMRectAdView);
    }

    @Test
    public void emptyZoneFailsWith5001AndLeavesNoView() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        // load also returns the ad object, which is kept here to check that it holds no view after
        // the failure. host.error keeps the reported error, so its message is checked as well as
        // its code.
        IBannerAd ad = (IBannerAd) host.load("PubNativeBannerAd", "", AdSize.BANNER);
        assertEquals(Collections.singletonList("error:5001"), host.events);
        assertEquals("Invalid zone id provided", host.error.getMessage());
        assertNull(ad.getAdView());
    }

    @Test
    public void loadsWithNoActivityOnScreen() {
        // startSdk, unlike startActivity, puts no activity on screen, and the interstitial must
        // still load.
        TestHost.startSdk();
        TestHost host = new TestHost();
        host.load("PubNativeInterstitialAd", "spot-1", null);
        assertEquals(Collections.singletonList("loaded"), host.events);
    }

    @Test
    public void interstitialShowsOnce() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PubNativeInterstitialAd", "spot-1", null);
        FullScreenAdWrapper wrapper = (FullScreenAdWrapper) host.wrapper;
        wrapper.show();
        TestHost.idle();
        assertFalse(wrapper.getAd().isAdReady());
        // The second show, made after the ad is spent, must add nothing, so the events hold one
        // impression and one close.
        wrapper.show();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLOSED"), host.events);
    }

    @Test
    public void rewardedReportsTheRewardAsComplete() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("PubNativeRewardedAd", "spot-1", null);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        // The reward surfaces as AD_ACTION_COMPLETE, between the impression and the close.
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED"),
                host.events);
    }

    @Test
    public void nativeAssetsTrackingDislikeAndDestroy() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        INativeAd ad = (INativeAd) host.load("PubNativeNativeAd", "spot-1", null);
        assertEquals("Title of spot-1", ad.getTitle());
        assertEquals("Install spot-1", ad.getCallToAction());

        FrameLayout content = new FrameLayout(activity);
        TextView callToAction = new TextView(activity);
        content.addView(callToAction);
        // The dislike view is passed as the close view without ever being added to the content,
        // and clicking it must still report AD_ACTION_CLOSED.
        View dislike = new View(activity);
        ad.prepare(content, Collections.singletonList(callToAction), dislike, null);
        // Runs work posted by prepare, so the impression is recorded before any click.
        TestHost.idle();
        callToAction.performClick();
        dislike.performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED", "AD_ACTION_CLOSED"),
                host.events);

        // After destroy, a click on the old call-to-action view must add no event, which keeps the
        // count at four. The title then reads as an empty string, where the Pangle native test
        // expects null.
        ad.destroy();
        callToAction.performClick();
        TestHost.idle();
        assertEquals(4, host.events.size());
        assertEquals("", ad.getTitle());
    }

    /**
     * The listener appends its name on success, or "failed:" plus its name on failure, so the list
     * records both which listeners were told and in what order.
     */
    private static InitListener listener(List<String> told, String name) {
        return new InitListener() {
            @Override
            public void onInitFinished() {
                told.add(name);
            }

            @Override
            public void onInitFailed(String errorMsg) {
                told.add("failed:" + name);
            }
        };
    }
}
