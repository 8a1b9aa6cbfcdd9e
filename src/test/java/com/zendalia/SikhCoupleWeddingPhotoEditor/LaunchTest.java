/*
 * Checks the splash screen: after its 3 seconds it starts StartActivity exactly once, and it has
 * stored the display's width and height in Constants.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;

import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.SplashActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashRecordsTheScreenAndOpensTheStartScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by 3 s, so work the splash posted for that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second poll finds nothing, so the start screen was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, Constants.width);
        assertEquals(metrics.heightPixels, Constants.height);
    }
}
