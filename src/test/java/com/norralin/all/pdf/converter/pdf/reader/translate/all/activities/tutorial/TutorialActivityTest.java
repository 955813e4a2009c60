/*
 * Drives the seven-page tutorial pager and checks that its radio-button indicator follows the
 * pager in both directions. It also checks that resting on the last page opens HomeActivity after
 * a delay. Before each test, AppPrefs.instance is reset and a fresh activity is built, so no
 * preferences object cached by an earlier test is reused.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    private TutorialActivity tutorial;
    private ViewPager2 pager;
    private RadioGroup radios;

    @Before
    public void open() {
        AppPrefs.instance = null;
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Idling the main looper runs work that setup posted before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        pager = tutorial.findViewById(R.id.vpPager);
        radios = tutorial.findViewById(R.id.radioGroup);
    }

    @Test
    public void sevenPagesWhoseIndicatorsFollowAndSelectThem() {
        assertEquals(7, pager.getAdapter().getItemCount());
        // Pages count from 0 while indicator ids count from r1, so page 2 checks r3 and tapping r7
        // selects page 6.
        pager.setCurrentItem(2, false);
        assertEquals(R.id.r3, radios.getCheckedRadioButtonId());
        tutorial.findViewById(R.id.r7).performClick();
        assertEquals(6, pager.getCurrentItem());
    }

    @Test
    public void lastPageLeadsHomeOnceAfterItsDelayUnlessLeft() {
        pager.setCurrentItem(6, false);
        // After 2000 ms on the last page the test leaves to page 5, then idles 5000 ms more.
        // Nothing may start, so leaving the page must cancel the pending move home rather than
        // merely delay it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        pager.setCurrentItem(6, false);
        // Returning to page 6 restarts the wait. 3000 ms is enough for it to open HomeActivity and
        // finish the tutorial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent home = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        // After the automatic move home, pressing Skip must not start HomeActivity a second time.
        tutorial.findViewById(R.id.skip).performClick();
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
