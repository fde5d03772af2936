/*
 * Drives the Mintegral loaders through TestHost with spot p-u and checks the event sequence each
 * format reports. It also covers the consent written to the network's shared preferences, what
 * init does with the manifest key, and banner sizing. MintegralHelper's hasInitialized flag is
 * reset by reflection wherever init must run again, because it persists across loads and tests.
 */
package com.brivatix.mediation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.mediation.helper.MintegralHelper;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MintegralTest {
    private static final String KEY = "com.brivatix.key.Mintegral";
    /**
     * The sequence a full-screen ad reports when played through.
     */
    private static final List<String> PLAYED = List.of("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_COMPLETE", "AD_ACTION_CLOSED");

    @Test
    public void initSplitsKeyAndPassesConsent() {
        Application app = TestHost.startSdk();
        // Pass 0 runs without consent and pass 1 with it; the init flag is reset each time so init
        // writes consent_status again, and -1 would mean it was never written.
        for (int consent = 0; consent < 2; consent++) {
            TestHost.setStatic(MintegralHelper.class, "hasInitialized", false);
            SanAdSdk.setCanCollectUserInfo(consent == 1);
            assertEquals(List.of("loaded"), load("MintegralRewardedAd", null).events);
            assertEquals(consent, app.getSharedPreferences("mbridge", 0).getInt("consent_status", -1));
        }
        TestHost.setStatic(MintegralHelper.class, "hasInitialized", false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(KEY, "a_b_c");
        assertEquals(List.of("error:5001"), load("MintegralRewardedAd", null).events);
        TestHost.removeMetaData(KEY);
        assertThrows(IllegalArgumentException.class, () -> load("MintegralRewardedAd", null));
    }

    @Test
    public void bannerReportsClickAndClose() {
        Activity activity = TestHost.startActivity();
        TestHost host = new TestHost();
        host.load("MintegralBannerAd", "placement-unit", AdSize.BANNER);
        ViewGroup view = (ViewGroup) ((BannerAdWrapper) host.wrapper).getAdView();
        // A 320 × 50 banner is sized in pixels through dip2px.
        assertEquals(MintegralHelper.dip2px(320), view.getLayoutParams().width);
        assertEquals(MintegralHelper.dip2px(50), view.getLayoutParams().height);
        // Attached to a window before the taps so the impression is reported first.
        activity.setContentView(view);
        TestHost.idle();
        view.performClick();
        // A tap on the view is reported as a click, and a tap on its first child as a close.
        view.getChildAt(0).performClick();
        TestHost.idle();
        assertEquals(List.of("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED", "AD_ACTION_CLOSED"), host.events);
    }

    @Test
    public void interstitialShowsOnce() {
        TestHost.startActivity();
        TestHost host = new TestHost();
        SANBaseAd ad = host.load("MintegralInterstitialVideoAd", "p-u", null);
        assertTrue(ad.isAdReady());
        ((FullScreenAdWrapper) host.wrapper).show();
        ((FullScreenAdWrapper) host.wrapper).show();
        // Two show calls still produce a single played sequence, and the ad is no longer ready
        // afterward.
        TestHost.idle();
        assertFalse(ad.isAdReady());
        assertEquals(PLAYED, host.events);
    }

    @Test
    public void rewardedPlaysToTheEnd() {
        TestHost host = load("MintegralRewardedAd", null);
        ((FullScreenAdWrapper) host.wrapper).show();
        TestHost.idle();
        assertEquals(PLAYED, host.events);
    }

    @Test
    public void nativeGivesAssetsAndTracksPreparedViews() {
        Application app = TestHost.startSdk();
        TestHost host = new TestHost();
        INativeAd ad = (INativeAd) host.load("MintegralNativeAd", "p-u", null);
        // The title names the unit part of the spot, u from p-u.
        assertEquals("Title of u", ad.getTitle());
        assertNotNull(ad.getAdMediaView());
        TextView cta = new TextView(app);
        // The text view serves as both ad root and sole clickable asset; the impression comes
        // after an idle, and the tap is then reported as a click.
        ad.prepare(cta, List.of(cta), null, null);
        TestHost.idle();
        cta.performClick();
        TestHost.idle();
        assertEquals(List.of("loaded", "AD_ACTION_IMPRESSION", "AD_ACTION_CLICKED"), host.events);
    }

    private static TestHost load(String loader, AdSize size) {
        TestHost host = new TestHost();
        host.load(loader, "p-u", size);
        return host;
    }
}
