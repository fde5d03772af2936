/*
 * Runs ExampleActivity under Robolectric as its only test, with intent extras taken from system
 * properties. The defaults are spot-1 and 320x50; the loader has no default, and without one the
 * activity loads nothing. setup drives create, start and resume, which starts the load. No
 * assertions are made; the printed lines are the result.
 */
package com.brivatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Runs {@link ExampleActivity} under Robolectric, the host here, for the loader, spot and size
 * given as -Dloader, -Dspot and -Dsize (see the README), and keeps its UI thread turning while
 * the ad loads and is used.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_LOADER, System.getProperty("loader"))
                .putExtra(ExampleActivity.EXTRA_SPOT, System.getProperty("spot", "spot-1"))
                .putExtra(ExampleActivity.EXTRA_SIZE, System.getProperty("size", "320x50"));
        Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        // 100 rounds of 50 ms looper time and a 20 ms real sleep give 5 s of looper time and at
        // least 2 s of real time for the ad to load and be used.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
