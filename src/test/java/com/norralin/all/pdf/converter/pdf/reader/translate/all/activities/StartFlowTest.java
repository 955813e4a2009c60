/*
 * Follows the first-run path from SplashActivity. runSplash runs a splash until it finishes and
 * returns the single screen it opened: first the tutorial, whose ticked checkbox and skip lead
 * home, then on a second run HomeActivity directly. Storage and camera permissions are granted up
 * front. Both ad flags are cleared first, so the test can see the splash turn them on.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Runs the splash until it leaves (its bar takes about 3.5 s of real time) and returns the one screen it opened. */
    private static Intent runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is idled every 10 ms of real time because the splash's progress runs on
        // the wall clock. Fifteen seconds caps the wait, and the assertion below fails if the
        // splash has not finished by then.
        long end = System.currentTimeMillis() + 15000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No second started intent may be queued, so the splash opens exactly one screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void firstRunShowsTheTutorialAndItsTickedBoxSendsTheNextStartHome() throws Exception {
        AppPrefs.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Both flags start off so the assertions after the splash show that it turned them on.
        AdsTranslateUtils.selectImageBannerEnable = false;
        AdsTranslateUtils.pdfCreateHistoryNativeEnable = false;

        Intent next = runSplash();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The remote-config values (all on in the defaults) were copied into the screens' flags.
        assertTrue(AdsTranslateUtils.selectImageBannerEnable);
        assertTrue(AdsTranslateUtils.pdfCreateHistoryNativeEnable);

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        tutorial.findViewById(R.id.checkbox).performClick();
        tutorial.findViewById(R.id.skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());

        // AppPrefs is not reset between the two runs, so the second splash sees the state left by
        // the tutorial and goes home.
        assertEquals(HomeActivity.class.getName(), runSplash().getComponent().getClassName());
    }
}
