/*
 * These tests drive SelectImageTypeActivity under Robolectric, steering its ads through the static
 * flags in AdsTranslateUtils and the AppPrefs and InterstitialAdManager singletons. A single test
 * walks through the cases in order, and later steps rely on earlier ones, such as the reused
 * screen and the purchase set near the end.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.SelectImageTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() {
        // Dropping the singletons and switching every flag on keeps a purchase or a loaded ad from
        // one test out of the next.
        AppPrefs.instance = null;
        InterstitialAdManager.instance = null;
        AdsTranslateUtils.selectImageBannerEnable = true;
        AdsTranslateUtils.selectImageBannerPriority = true;
        AdsTranslateUtils.selectImageInterEnable = true;
        AdsTranslateUtils.selectImageInterPriority = true;
    }

    /**
     * Idling the main looper runs the work the screen posted, such as ad loads, before anything is
     * asserted.
     */
    private static SelectImageTypeActivity open() {
        SelectImageTypeActivity screen = Robolectric.buildActivity(SelectImageTypeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static LinearLayout banner(SelectImageTypeActivity screen) {
        return screen.findViewById(R.id.banner_container);
    }

    @Test
    public void screenAdsFollowTheirFlagFallBackOnceAndSkipAPurchaser() {
        // With the banner enabled, priority true yields the AdMob view and priority false yields
        // the Facebook view, so the priority flag picks the network tried first.
        assertTrue(banner(open()).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        AdsTranslateUtils.selectImageBannerPriority = false;
        assertTrue(banner(open()).getChildAt(0) instanceof com.facebook.ads.AdView);
        AdsTranslateUtils.selectImageBannerEnable = false;
        SelectImageTypeActivity screen = open();
        // A disabled banner hides the container and adds no child.
        assertEquals(View.GONE, banner(screen).getVisibility());
        assertEquals(0, banner(screen).getChildCount());

        // A failed load tries the other network once; a second failure hides the frame.
        AdLayoutLoader loader = new AdLayoutLoader(screen);
        LinearLayout frame = new LinearLayout(screen);
        // Priority true would try AdMob first, yet this frame ends with the Facebook view. Below,
        // priority false would try Facebook first, yet that frame ends with an AdMob native view.
        // Both show the fallback path.
        loader.showBanner(true, true, frame, "", "fb-banner");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.getChildAt(0) instanceof com.facebook.ads.AdView);
        LinearLayout nativeFrame = new LinearLayout(screen);
        loader.showNativeBanner(true, false, nativeFrame, "admob-native", "", "", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nativeFrame.getChildAt(0) instanceof com.google.android.gms.ads.nativead.NativeAdView);
        LinearLayout deadFrame = new LinearLayout(screen);
        // Here both networks fail, so the frame is hidden instead of left empty.
        loader.showBanner(true, false, deadFrame, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, deadFrame.getVisibility());

        // The interstitial on leaving: with its flag off the screen closes at once, with it on after the ad.
        AdsTranslateUtils.selectImageInterEnable = false;
        // With the interstitial off, the back press finishes the screen with no looper pass
        // needed.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        AdsTranslateUtils.selectImageInterEnable = true;
        SelectImageTypeActivity shown = open();
        // An ad must be preloaded so the back press has one to show. The screen stays open until
        // the looper runs the posted work, and only then finishes.
        InterstitialAdManager.getInstance().preloadInterstitials(shown);
        shadowOf(Looper.getMainLooper()).idle();
        shown.onBackPressed();
        assertFalse(shown.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());

        // A purchased user gets neither, whatever the flags say.
        AppPrefs.getInstance().setPurchased(true);
        // The manager is dropped so the next getInstance starts again after the purchase.
        InterstitialAdManager.instance = null;
        SelectImageTypeActivity paid = open();
        assertEquals(View.GONE, banner(paid).getVisibility());
        assertEquals(0, banner(paid).getChildCount());
        InterstitialAdManager.getInstance().preloadInterstitials(paid);
        shadowOf(Looper.getMainLooper()).idle();
        // For a purchaser, the back press finishes at once even after a preload.
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
    }
}
