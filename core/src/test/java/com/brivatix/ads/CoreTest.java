/*
 * Robolectric tests of the core helpers. They cover TaskHelper's move from a background thread to
 * the UI thread and CommonActivityLifecycle's top-activity tracking. They also check
 * AdSourceHelper's manifest lookups, installer check and showing set, and createAd with
 * SANBaseAd's posted event delivery. Tests that need the Application start the SDK through
 * TestHost, which also clears any top activity left by an earlier test.
 */
package com.brivatix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.testing.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void tasksRunOffTheUiThreadThenOnItAndAThrowingTaskIsOnlyLogged() {
        List<String> seen = new ArrayList<>();
        // This task throws in execute; the final count of exactly three entries shows that its
        // callBackOnUIThread never runs.
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                throw new IllegalStateException("fault");
            }

            @Override
            public void callBackOnUIThread() {
                seen.add("callback of a failed task");
            }
        });
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                seen.add("background:" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void callBackOnUIThread() {
                seen.add("ui:" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // A UI-only task has no background step; it throws on the UI thread, and the test still
        // finishes, so TaskHelper absorbs the exception there.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                seen.add("ui only");
                throw new IllegalStateException("fault on the UI thread");
            }
        });
        // Checked at once on the main thread: run posts even a UI-only callback instead of calling
        // it inline.
        assertFalse(seen.contains("ui only"));
        TestHost.waitFor(() -> seen.size() == 3);
        assertEquals(3, seen.size());
        // background:false proves execute ran off the main looper, and the index order proves the
        // UI callback came after it.
        assertTrue(seen.indexOf("background:false") < seen.indexOf("ui:true"));
        assertTrue(seen.contains("ui only"));
    }

    @Test
    public void topActivityIsTheLastResumedUntilItIsDestroyed() {
        TestHost.startSdk();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        CommonActivityLifecycle lifecycle = CommonActivityLifecycle.getInstance();
        // The activity resumed last is the top one.
        assertSame(second.get(), lifecycle.getRunningTopActivity());
        // Destroying an activity that is not on top leaves the top unchanged.
        first.pause().stop().destroy();
        assertSame(second.get(), lifecycle.getRunningTopActivity());
        second.pause().stop().destroy();
        // With both destroyed, none is on top.
        assertNull(lifecycle.getRunningTopActivity());
    }

    @Test
    public void manifestKeysAndInstaller() {
        Application app = TestHost.startSdk();
        // Values come from meta-data in the test app's manifest; an unknown network gives null
        // rather than an exception.
        assertEquals("demo-pubnative-key", AdSourceHelper.getAdSourceKey(app, "PubNative"));
        assertEquals("ca-app-pub-0000000000000000~0000000000",
                AdSourceHelper.getAdSourceValueByKey(app, "com.google.android.gms.ads.APPLICATION_ID"));
        assertNull(AdSourceHelper.getAdSourceKey(app, "NoSuchNetwork"));

        // With no installer recorded the answer is false; setting the installer to
        // com.android.vending makes it true, so the installer is read on each call, not cached.
        assertFalse(AdSourceHelper.isInstallFromGp());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(AdSourceHelper.isInstallFromGp());
    }

    @Test
    public void showingSetKeepsNetworkAndFormatPairs() {
        // The set keys on network and format together: the same network with another format, or
        // the same format from another network, is not showing.
        AdSourceHelper.addShowingSingleFullScreenAd("Net", AdFormat.INTERSTITIAL);
        assertTrue(AdSourceHelper.isSingleFullAdShowing("Net", AdFormat.INTERSTITIAL));
        assertFalse(AdSourceHelper.isSingleFullAdShowing("Net", AdFormat.REWARDED_AD));
        assertFalse(AdSourceHelper.isSingleFullAdShowing("Other", AdFormat.INTERSTITIAL));
        AdSourceHelper.removeShowingSingleFullScreenAd("Net", AdFormat.INTERSTITIAL);
        assertFalse(AdSourceHelper.isSingleFullAdShowing("Net", AdFormat.INTERSTITIAL));
    }

    @Test
    public void loaderWithProtectedConstructorIsCreatedAndEventsArriveOnTheUiThreadLater() {
        Application app = TestHost.startSdk();
        // startSdk resets consent to false.
        assertFalse(SanAdSdk.canCollectUserInfo());
        // ProbeAd's constructor is protected, so this succeeding shows that createAd reaches it
        // through setAccessible.
        ProbeAd ad = (ProbeAd) SanAdSdk.createAd(ProbeAd.class.getName(), app, "spot");
        assertSame(app, ad.getContext());
        assertEquals("spot", ad.getSpotId());
        // A missing class and a class that is no loader both give null instead of throwing.
        assertNull(SanAdSdk.createAd("com.example.Missing", app, "spot"));
        assertNull(SanAdSdk.createAd(String.class.getName(), app, "spot"));

        List<Boolean> readyWhenTold = new ArrayList<>();
        // Records isAdReady at the moment the listener hears onAdLoaded.
        TestHost host = new TestHost() {
            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                readyWhenTold.add(ad.isAdReady());
                super.onAdLoaded(adWrapper);
            }
        };
        ad.setAdListener(host);
        ad.load(new AdInfo(AdSize.BANNER));
        // onAdLoaded is called before ready is set to true; because delivery is posted, the
        // listener still sees true.
        ad.reportLoadedThenClickAndError();
        // Nothing arrives until the main looper turns.
        assertTrue(host.events.isEmpty());
        TestHost.idle();
        // All three arrive in posting order; an error after a success is still delivered, since
        // the base class does not filter events.
        assertEquals(Arrays.asList("loaded", "AD_ACTION_CLICKED", "error:5001"), host.events);
        assertEquals(Arrays.asList(true), readyWhenTold);
    }

    static class ProbeAd extends SANBaseAd {
        private boolean ready;

        protected ProbeAd(Context context, String spotId) {
            // No listener at creation; the test attaches one later with setAdListener.
            super(context, spotId, null);
        }

        void reportLoadedThenClickAndError() {
            onAdLoaded(new AdWrapper(getAdInfo(), this));
            ready = true;
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            onAdLoadError(new AdError(5001, "late"));
        }

        @Override
        public String getNetworkId() {
            return "Probe";
        }

        @Override
        public String getTrackKey() {
            return null;
        }

        @Override
        public AdFormat getAdFormat() {
            return AdFormat.BANNER;
        }

        @Override
        public boolean isAdReady() {
            return ready;
        }
    }
}
