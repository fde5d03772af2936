/*
 * Plays the host for the tests. As an IAdListener it records each event's label in events and
 * keeps the last wrapper and error. Its static helpers turn Robolectric's main looper, with short
 * real sleeps so background threads can progress, and reset static flags between tests. They also
 * read fields of the network classes and edit manifest meta-data. load creates a loader by simple
 * name, attaches this listener and blocks until a first outcome or the time limit.
 */
package com.brivatix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.CommonActivityLifecycle;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host app in tests: starts the SDK, creates loaders by name as the host does, and
 * records what each listener receives as "loaded", "error:CODE" or the action's name.
 */
public class TestHost implements IAdListener {
    /**
     * Written only from listener callbacks, which SANBaseAd posts to the main looper, so tests
     * read it on the thread that fills it.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * The last successful wrapper, null until one arrives; load stops waiting on this or on error.
     */
    public AdWrapper wrapper;
    public AdError error;

    /**
     * The library's start with no activity on screen and no consent.
     */
    public static Application startSdk() {
        Application application = RuntimeEnvironment.getApplication();
        SanAdSdk.init(application);
        SanAdSdk.setCanCollectUserInfo(false);
        CommonActivityLifecycle lifecycle = CommonActivityLifecycle.getInstance();
        // Reports the current top activity as destroyed, so each test begins with no activity on
        // top; interstitial tests rely on this to get their no-activity error.
        lifecycle.onActivityDestroyed(lifecycle.getRunningTopActivity());
        return application;
    }

    public static Activity startActivity() {
        startSdk();
        // setup drives create, start and resume, which makes the new activity the top one.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Creates the loader by class name, as the host does, and loads it at the given size.
     */
    public SANBaseAd load(String loader, String spotId, AdSize size) {
        SANBaseAd ad = SanAdSdk.createAd("com.brivatix.mediation.loader." + loader,
                RuntimeEnvironment.getApplication(), spotId);
        ad.setAdListener(this);
        ad.load(new AdInfo(size));
        // Returns after the first outcome or after the limit with both still null; events that
        // come later need further idle calls to arrive.
        waitFor(() -> wrapper != null || error != null);
        return ad;
    }

    /**
     * Turns the UI thread until the condition holds or two seconds pass, so background tasks
     * can post their results.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round; each round advances the looper clock by 5 ×
        // 10 = 50 ms and sleeps 6 × 5 = 30 ms of real time, so 200 rounds allow up to 10 s of
        // looper time and at least 6 s of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            sleep();
        }
    }

    /**
     * Lets posted work settle: a few turns of the UI thread with pauses for background threads.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            // idleFor moves the looper clock forward and runs tasks due within it, so posts
            // delayed by up to 10 ms run; the sleep gives real background threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the waiting loops themselves keep going.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets a static field, for helpers that remember across tests that their network started.
     */
    public static void setStatic(Class<?> type, String field, Object value) {
        try {
            // A null target selects the static field; any reflection failure is rethrown as
            // AssertionError so the test fails with its cause.
            field(type, field).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a field of a network stand-in (static when given its class): what reached the
     * network, which the adapter never reads back.
     */
    public static Object readField(Object target, String field) {
        // Given a Class, the field is a static one of that class; otherwise it is an instance
        // field looked up on the object's runtime class. getDeclaredField does not search
        // superclasses, so an inherited field fails.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        try {
            return field(type, field).get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Takes a meta-data entry out of the app's manifest for this test.
     */
    public static void removeMetaData(String key) {
        Application application = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric keeps for the app, so later meta-data reads in the
        // same test see the key gone.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove(key);
    }

    @Override
    public void onAdLoaded(AdWrapper adWrapper) {
        wrapper = adWrapper;
        events.add("loaded");
    }

    @Override
    public void onAdLoadError(AdError adError) {
        error = adError;
        // For example code 5001 is recorded as error:5001.
        events.add("error:" + adError.getCode());
    }

    @Override
    public void onAdAction(AdAction adAction) {
        // The enum constant's name, for example AD_ACTION_CLICKED.
        events.add(adAction.name());
    }
}
