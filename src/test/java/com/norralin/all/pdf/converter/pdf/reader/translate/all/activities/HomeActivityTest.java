/*
 * Drives HomeActivity under Robolectric and checks where each of its controls leads: tool buttons
 * and drawer items are clicked, and the intent each one starts is read back through next(). The
 * static helpers handler, idle and settle are also used by the other test classes. handler
 * registers a receiving activity so chooser and view intents resolve, idle drains the main looper,
 * and settle steps the drawer's slide. Every test starts from open(), which drops saved
 * preferences and builds a fresh HomeActivity before anything is clicked.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate.TranslateActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.CompressPdfFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.EditTextToPdfActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PDFTranslation;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PdfMergeFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.BillingManager;
import app.prefs.AppPrefs;
import d.c.a.a.c_2;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    /** An app on the device that takes the given action, as a browser, store or share target would. */
    public static void handler(String action, String type, String scheme) throws Exception {
        // Adds one activity per action to the shadow package manager so startActivity and chooser
        // intents find a target. Type and scheme are optional: (ACTION_VIEW, null, "https")
        // matches any https link, while (ACTION_SEND, "text/plain", null) matches plain-text
        // shares.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The class name is built from the action with dots turned to underscores, so each action
        // gets its own component. A second call with the same action reuses that component, and
        // addActivityIfNotPresent leaves it in place while another filter is added to it.
        ComponentName target = new ComponentName("org.example.target", "org.example.target." + action.replace('.', '_'));
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(action);
        // Intents sent through startActivity resolve only against filters that carry
        // CATEGORY_DEFAULT, so a filter without it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) filter.addDataType(type);
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(target, filter);
    }

    static void idle() {
        // Runs every task posted to the main looper so far, so work the activity posted is applied
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run its frames, as drawing does on a device. */
    static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms advance the paused main looper by about 960 ms. Calling
        // computeScroll after each step moves the drawer's scroller, which would otherwise be
        // driven by drawing.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private Intent next() {
        // Each call removes the oldest started intent not yet read, so tests read intents in the
        // order their clicks launched them; null means none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Before
    public void open() {
        // AppPrefs keeps a static instance, and dropping it makes the new activity load
        // preferences afresh instead of reusing an earlier test's purchase state.
        AppPrefs.instance = null;
        c_2.clearPurchasesForTest();
        // setup() takes the activity through create, start and resume, and idle() then runs what
        // those steps posted.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @Test
    public void eachToolButtonOpensItsScreen() {
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, so a new tool needs an entry at the same position in both.
        int[] buttons = {R.id.tvImageToPdf, R.id.tvWordToPdf, R.id.tvTextToPdf, R.id.tvMergeFiles,
                R.id.tvTranslation, R.id.tvPDFTranslation, R.id.tvCompressToPdf};
        Class<?>[] screens = {SelectImageTypeActivity.class, WordToPdfActivity.class, EditTextToPdfActivity.class,
                PdfMergeFilesActivity.class, TranslateActivity.class, PDFTranslation.class, CompressPdfFilesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // next() is read right after each click, so a button that starts nothing fails here on
            // null.
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsDoWhatTheySay() throws Exception {
        // The share item goes through a chooser, read below from EXTRA_INTENT, and the store and
        // privacy items open https pages. Both need a registered handler to resolve.
        handler(Intent.ACTION_SEND, "text/plain", null);
        handler(Intent.ACTION_VIEW, null, "https");
        NavigationView nav = home.findViewById(R.id.mNavView);

        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));

        nav.getMenu().performIdentifierAction(R.id.more, 0);
        assertTrue(next().getDataString().contains("/store/apps/developer?id="));
        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        assertTrue(next().getDataString().endsWith("/store/apps/details?id=" + home.getPackageName()));
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        // The privacy intent is fed straight into a new PolicyActivity to check the page it loads
        // and its progress dialog.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next()).setup().get();
        ShadowWebView web = shadowOf((WebView) policy.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().startsWith("https://"));
        assertTrue(policy.progressDialog.isShowing());
        // The shadow WebView loads nothing, so the activity's own chrome and view clients are
        // called by hand. A progress of 40 must reach the dialog, and the finished page must
        // dismiss it.
        web.getWebChromeClient().onProgressChanged(policy.webView, 40);
        assertEquals(40, policy.progressDialog.getProgress());
        web.getWebViewClient().onPageFinished(policy.webView, web.getLastLoadedUrl());
        assertFalse(policy.progressDialog.isShowing());
        nav.getMenu().performIdentifierAction(R.id.allHistory, 0);
        Intent history = next();
        assertEquals(PdfCreateHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The drawer's history item must ask for the "allpdf" list.
        assertEquals("allpdf", history.getStringExtra("chooseDir"));
    }

    @Test
    public void backClosesTheDrawerElseShowsTheExitDialog() throws Exception {
        // The high-rating path of the exit dialog opens a store page, which needs an https
        // handler.
        handler(Intent.ACTION_VIEW, null, "https");
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // layoutMenu opens the drawer, and settle lets the slide finish before isDrawerOpen is
        // checked.
        home.findViewById(R.id.layoutMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it; no exit dialog may be showing afterwards.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // With the drawer closed, back shows the exit dialog; "no" dismisses it and the activity
        // keeps running.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        ((RatingBar) exit.findViewById(R.id.rating)).setRating(5);
        // Setting the rating fires the bar's listener. A rating of 5 closes the dialog and opens
        // the store details page without finishing, while 2 (below) closes it and finishes the
        // activity.
        assertFalse(exit.isShowing());
        assertTrue(next().getDataString().endsWith("details?id=" + home.getPackageName()));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        ((RatingBar) exit.findViewById(R.id.rating)).setRating(2);
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());

        // A second HomeActivity is used to check "yes", because home is already finishing after
        // the low rating.
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void removeAdsLaunchesThePurchaseAndTheUnpaidUserKeepsTheButton() {
        // Collects every SkuDetails passed to launchPurchaseFlow by the subclass below, which
        // still runs the real flow.
        List<SkuDetails> launched = new ArrayList<>();
        // The activity's own manager is disconnected before the replacement is installed, so only
        // the recording one remains in use.
        home.billingManager.endConnection();
        home.billingManager = new BillingManager(home, home) {
            @Override
            public void launchPurchaseFlow(SkuDetails skuDetails) {
                launched.add(skuDetails);
                super.launchPurchaseFlow(skuDetails);
            }
        };
        // Idling lets the new manager connect and hand its details back, which sets
        // home.skuDetails.
        idle();
        assertNotNull(home.skuDetails);

        home.findViewById(R.id.removeAd).performClick();
        idle();
        NavigationView nav = home.findViewById(R.id.mNavView);
        // The button and the drawer item, which share the id removeAd, each launch one purchase
        // flow, two in all. Since no purchase completes, the user stays unpaid and both controls
        // stay visible.
        nav.getMenu().performIdentifierAction(R.id.removeAd, 0);
        idle();

        assertEquals(2, launched.size());
        assertEquals(home.skuDetails, launched.get(0));
        assertFalse(AppPrefs.getInstance().isPurchased());
        assertEquals(View.VISIBLE, home.findViewById(R.id.removeAd).getVisibility());
        assertTrue(nav.getMenu().getItem(0).isVisible());
    }

    @Test
    public void aPurchaseFoundAtStartHidesTheRemoveAdsButtonItemAndDialogAd() {
        // A purchase in place before the activity is built must, once idle runs, mark AppPrefs as
        // purchased. It must also hide the remove-ads button, the first drawer item and the ad
        // frame in the exit dialog's view.
        c_2.addPurchaseForTest("com.norralin.all.pdf", true);
        HomeActivity paid = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertTrue(AppPrefs.getInstance().isPurchased());
        assertEquals(View.GONE, paid.findViewById(R.id.removeAd).getVisibility());
        assertFalse(((NavigationView) paid.findViewById(R.id.mNavView)).getMenu().getItem(0).isVisible());
        assertEquals(View.GONE, paid.dialogView.findViewById(R.id.adFrame).getVisibility());
        c_2.clearPurchasesForTest();
    }
}
