/*
 * Checks that AppOpenManager loads an app-open ad, and shows it over the returning activity, only
 * when AdsTranslateUtils.openAdEnable is set. The manager reacts to the process lifecycle. The
 * helper therefore casts ProcessLifecycleOwner's lifecycle to a LifecycleRegistry and sends the
 * stop and start events itself, alongside the HomeActivity controller. Within the one test, two
 * managers are created on the same application, one for each flag value.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.adscontroller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** The app leaves the screen and comes back, as the process lifecycle reports it. */
    private static void backgroundAndForeground(ActivityController<HomeActivity> home) {
        // The activity is stopped before the process reports ON_STOP, and started before ON_START,
        // so the foreground activity is already known when the process reports its return.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        home.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        home.start();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Test
    public void appOpenAdIsLoadedAndShownOverTheReturningScreenOnlyWhenItsFlagIsOn() {
        AppPrefs.instance = null;
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        AdsTranslateUtils.openAdEnable = false;
        AppOpenManager off = new AppOpenManager(Mlclass.getInstance());
        backgroundAndForeground(home);
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag off, a full return neither loads nor shows an ad.
        assertNull(off.appOpenAd);
        assertNull(off.currentAdActivity);

        AdsTranslateUtils.openAdEnable = true;
        AppOpenManager on = new AppOpenManager(Mlclass.getInstance());
        backgroundAndForeground(home);
        shadowOf(Looper.getMainLooper()).idle();
        // The first return with the flag on only loads the ad. The second return shows it over the
        // HomeActivity instance, and currentAdActivity is already set before the looper is idled.
        assertNotNull(on.appOpenAd);
        backgroundAndForeground(home);
        assertSame(home.get(), on.currentAdActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // Shown and closed: the next one is already loaded for the next return.
        assertNotNull(on.appOpenAd);
    }
}
