/*
 * Runs the home screen: a set of tool buttons that each log an analytics event and open a tool
 * screen, a navigation drawer for sharing, rating, the policy page, history and an ad-removal
 * purchase, and an exit dialog shown on back press. One exit-dialog view is inflated in onCreate
 * and reused, because the native ad is loaded into it up front and the premium callbacks show or
 * hide its ad frame. BillingManager reports the product details and premium state through the
 * listener callbacks, and the stored SKU is what both purchase entry points need before a purchase
 * flow can start.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import app.core.BaseActivity;
import app.core.BillingManager;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate.TranslateActivity;
import app.core.util.AdsTranslateUtils;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.CompressPdfFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.EditTextToPdfActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PDFTranslation;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PdfMergeFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivity;
import app.pdf.data.ToastHelper;
import app.prefs.AppPrefs;

public class HomeActivity extends BaseActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, BillingManager.BillingListener {

    public TextView logo;
    public RelativeLayout layoutMenu;
    public Button btnImageToPdf, btnWordToPdf, btnTextToPdf, btnMergeFiles, btntranslation, btnpdftranslation, btncompressfile;
    public AlertDialog exitDialog;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public ImageView removeAd;
    public BillingManager billingManager;
    /**
     * Stays null until onSkuDetailsLoaded runs; until then a purchase tap on a connected billing
     * client does nothing.
     */
    public SkuDetails skuDetails;
    /**
     * Shared by showExitDialog, loadNativeAd and the premium callbacks, so it must exist before
     * any of them run.
     */
    public View dialogView;

    // Scales the view down and back up endlessly to draw attention to it.
    public final void pulseView(View view) {
        // With a single value, ofFloat animates from the view's current scale down to 0.5; REVERSE
        // with INFINITE then scales back up and repeats, so each half of a pulse lasts 1000 ms and
        // a full shrink-and-grow lasts 2 s.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(1000);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(1000);

        // Both animators share the same duration and start together, so width and height stay in
        // step and the view shrinks evenly.
        scaleX.start();
        scaleY.start();
    }

    /* ================= BILLING CALLBACKS ================= */
    @Override
    public void onSkuDetailsLoaded(SkuDetails skuDetails) {
        // Kept for later purchase taps, which pass it to launchPurchaseFlow.
        this.skuDetails = skuDetails;
    }

    @Override
    public void onPremiumGranted() {
        // Hides the first drawer menu item together with the exit dialog's ad frame and the
        // remove-ads button once premium is active.
        navigationView.getMenu().getItem(0).setVisible(false);
        dialogView.findViewById(R.id.adFrame).setVisibility(View.GONE);
        removeAd.setVisibility(View.GONE);
    }

    @Override
    public void onPremiumRevoked() {
        removeAd.setVisibility(View.VISIBLE);
        // The ad frame comes back only when the exit native ad is enabled in config; the
        // remove-ads button and menu item come back regardless.
        if (AdsTranslateUtils.mainExitNativeEnable){
            dialogView.findViewById(R.id.adFrame).setVisibility(View.VISIBLE);
        }
        if (navigationView != null) {
            navigationView.getMenu().getItem(0).setVisible(true);
        }
    }

    // A rating above three opens the store page; a lower one just closes the app.
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 4 or 3.5 passes the check and opens the store page; a rating of exactly 3 or
        // lower thanks the user and closes the activity.
        if (rating > 3) {
            exitDialog.dismiss();
            rateApp();
        } else {
            ToastHelper.showToast(this, "Thanks for your feedback");
            exitDialog.dismiss();
            finish();
        }
    }

    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    private void exitApp(View view) {
        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // activity.
        exitDialog.dismiss();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        removeAd = findViewById(R.id.removeAd);

        AppPrefs prefs = AppPrefs.getInstance();
        // The activity is passed both as the context and as the listener that receives product and
        // premium callbacks.
        billingManager = new BillingManager(this,this);

        // Must be inflated before loadNativeAd, which looks up the ad frame inside this view.
        dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);

        loadNativeAd();
        // Only users without a purchase get a click handler and a pulsing remove-ads button.
        if (!prefs.isPurchased()) {
            removeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Three outcomes: connected with SKU loaded starts the purchase, connected
                        // without SKU does nothing, and not connected shows a wait toast.
                        if (billingManager != null && billingManager.isConnected()) {
                            if (skuDetails != null) {
                                billingManager.launchPurchaseFlow(skuDetails);
                            }

                        } else {
                            android.widget.Toast.makeText(HomeActivity.this, "Please wait initializing billing", android.widget.Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                    }
                }
            });
            pulseView(removeAd);
        }
        // bindViews has to come first because setClickListeners and applyFonts read the fields it
        // assigns.
        bindViews();
        setClickListeners();
        applyFonts();

        drawer = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.mNavView);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // Runs after setClickListeners and replaces the listener it put on layoutMenu, so a menu
        // tap opens the drawer instead of reaching onToolClick.
        layoutMenu.setOnClickListener(view -> openMenuDrawer(view));
    }

    @Override
    public void onDestroy() {
        // Ending the connection and clearing the field means any later purchase attempt falls into
        // the wait-toast branch.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }
        super.onDestroy();
    }

    public final void applyFonts() {
        app.pdf.files.UiUtils.setRegularFont(this, btnImageToPdf);
        app.pdf.files.UiUtils.setRegularFont(this, btnWordToPdf);
        app.pdf.files.UiUtils.setRegularFont(this, btnTextToPdf);
        app.pdf.files.UiUtils.setRegularFont(this, btnMergeFiles);
        app.pdf.files.UiUtils.setRegularFont(this, btntranslation);
        app.pdf.files.UiUtils.setRegularFont(this, btnpdftranslation);
        app.pdf.files.UiUtils.setRegularFont(this, btncompressfile);
        app.pdf.files.UiUtils.setRegularFont(this, logo);
    }

    public final void setClickListeners() {
        btnMergeFiles.setOnClickListener(this);
        btnTextToPdf.setOnClickListener(this);
        btnWordToPdf.setOnClickListener(this);
        btnImageToPdf.setOnClickListener(this);
        btncompressfile.setOnClickListener(this);
        btntranslation.setOnClickListener(this);
        btnpdftranslation.setOnClickListener(this);
        layoutMenu.setOnClickListener(this);
    }

    public final void bindViews() {
        btnMergeFiles = findViewById(R.id.tvMergeFiles);
        layoutMenu = findViewById(R.id.layoutMenu);
        btnTextToPdf = findViewById(R.id.tvTextToPdf);
        btnWordToPdf = findViewById(R.id.tvWordToPdf);
        btnImageToPdf = findViewById(R.id.tvImageToPdf);
        btncompressfile = findViewById(R.id.tvCompressToPdf);
        btntranslation = findViewById(R.id.tvTranslation);
        btnpdftranslation = findViewById(R.id.tvPDFTranslation);
        logo = findViewById(R.id.tvLogo);
    }


    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    private void openMenuDrawer(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    public final void showExitDialog() {
        if (dialogView==null){
            dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        }

        // A view can have only one parent; a previous dialog may still hold dialogView, so its
        // container is emptied before the view is attached to a new dialog.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);

        // A new dialog is built on every back press and stored in exitDialog, which the button and
        // rating handlers dismiss.
        exitDialog = builder.create();


        // The buttons and rating bar are looked up again each time and their listeners rebound,
        // since the dialog object they close changes on each call.
        Button yes = dialogView.findViewById(R.id.btnYes);
        Button no = dialogView.findViewById(R.id.btnNo);
        RatingBar ratingBar = dialogView.findViewById(R.id.rating);

        no.setOnClickListener(view -> dismissExitDialog(view));
        yes.setOnClickListener(view -> exitApp(view));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRatingChanged(bar, rating, fromUser));

        exitDialog.show();
    }

    public final void loadNativeAd() {
        // The native ad goes into a frame inside the exit dialog, so it is ready when that dialog
        // is first shown.
        LinearLayout adView =dialogView.findViewById(R.id.adFrame);
        // Whether the ad shows and which network is tried first come from the AdsTranslateUtils
        // config flags.
        lifecycleHelper.showNativeBanner(  AdsTranslateUtils.mainExitNativeEnable,  AdsTranslateUtils.mainExitNativePriority,adView,
                getString(R.string.admob_native_id_HomeActivity),
                getString(R.string.facebook_native_id_HomeActivity),
                "",
                false
        );
    }


    @Override
    public void onClick(View view) {
        onToolClick(view);
    }

    public final void onToolClick(View view) {
        try {
            // Stays null for any view id not matched below, so that click opens nothing.
            Class<?> destination = null;
            int id = view.getId();
            if (id == R.id.tvImageToPdf) {
                destination = SelectImageTypeActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_IMAGE_TO_PDF");
            } else if (id == R.id.tvWordToPdf) {
                destination = WordToPdfActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_DOCUMENT_TO_PDF");
            } else if (id == R.id.tvTextToPdf) {
                destination = EditTextToPdfActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_TEXT_TO_PDF");
            } else if (id == R.id.tvMergeFiles) {
                destination = PdfMergeFilesActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_MERGE_PDF_FILES");

            } else if (id == R.id.tvTranslation) {
                destination = TranslateActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_TRANSLATION");

            } else if (id == R.id.tvPDFTranslation) {
                destination = PDFTranslation.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_PDF_TRANSLATION");
            } else if (id == R.id.tvCompressToPdf) {
                destination = CompressPdfFilesActivity.class;
                app.pdf.files.UiUtils.logEvent(this, "PDF_MAIN_COMPRESS_PDF_FILES");
            }
            // Only a matched tool id leads to navigation; its analytics event is logged just
            // before.
            if (destination != null) {
                app.pdf.files.UiUtils.openActivity(this, destination);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Each branch closes the drawer first so it is not left open when the user returns to this
        // screen.
        if (id == R.id.share) {
            closeDrawerIfOpen();
            shareApp();
        } else if (id == R.id.more) {
            closeDrawerIfOpen();
            openDeveloperPage();
        } else if (id == R.id.rate) {
            closeDrawerIfOpen();
            rateApp();
        } else if (id == R.id.privacy) {
            closeDrawerIfOpen();
            startActivity(new Intent(this, PolicyActivity.class));
        } else if (id == R.id.allHistory) {
            closeDrawerIfOpen();
            // The "chooseDir" extra of "allpdf" tells the history screen which set of files to
            // list.
            startActivity(new Intent(this, PdfCreateHistoryActivity.class).putExtra("chooseDir", "allpdf"));
        } else if (id == R.id.removeAd) {
            // Uses the same three-way purchase check as the remove-ads button in onCreate.
            closeDrawerIfOpen();
            try {
                if (billingManager != null && billingManager.isConnected()) {
                    if (skuDetails != null) {
                        billingManager.launchPurchaseFlow(skuDetails);
                    }

                } else {
                    android.widget.Toast.makeText(HomeActivity.this, "Please wait initializing billing", android.widget.Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {

            }
        }
        // Returning true marks every selected item as handled, including ids matched by no branch.
        return true;
    }

    public final void closeDrawerIfOpen() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public final void openDeveloperPage() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            // The intent is started only if some installed app can handle it, which avoids an
            // ActivityNotFoundException.
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivity(i);
            }
        } catch (Exception ignore) {
        }
    }

    public final void rateApp() {
        try {
            final String appPackageName = getPackageName();
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The store link is built at runtime from this app's package name, so it follows the
            // installed package.
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            if (goToMarket.resolveActivity(getPackageManager()) != null) {
                startActivity(goToMarket);
            }
        } catch (Exception ignore) {
        }
    }

    public final void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The shared text is the store link for this app's package, with the app name as the
            // subject.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(shareIntent, "Share App via"));
            }
        } catch (Exception ignore) {
        }
    }

}
