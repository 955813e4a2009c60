/*
 * Shows a splash screen with a progress bar that a background thread advances for about 3.5 s.
 * Meanwhile it loads Firebase Remote Config into static ad flags on AdsTranslateUtils, then starts
 * the ads SDK, and it shows a native banner. When the count ends, it asks for storage and camera
 * permissions through PermissionActivity. A grant goes to openNextScreen, which opens the tutorial
 * or home screen only once. A denial opens a dialog that cannot be cancelled and leads to app
 * settings.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.tutorial.TutorialActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.adscontroller.AppOpenManager;

import app.ads.AdLayoutLoader;
import app.ads.InterstitialAdManager;
import app.core.util.AdsTranslateUtils;
import app.pdf.files.DialogFactory;
import app.pdf.files.UiUtils;
import app.prefs.AppPrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import permissions.PermissionActivity;
import permissions.PermissionCallback;

public class SplashActivity extends PermissionActivity {

    /**
     * Set by the first openNextScreen call, so any later call returns at once and never starts a
     * second screen.
     */
    public boolean navigated = false;

    /**
     * Assigned in fetchRemoteConfig and read again inside its completion listener.
     */
    public FirebaseRemoteConfig remoteConfig;
    public AdLayoutLoader bannerAd;
    /**
     * Assigned before the progress thread starts, so it is already set when openNextScreen reads
     * the tutorial flag.
     */
    public AppPrefs appSettings;

    public ProgressBar progressBar;
    /**
     * Runs from 0 to 100; the worker thread writes it and updateProgressBar reads it on the main
     * thread, so a posted update can show a value a step or two ahead of the step that posted it.
     */
    public int progress = 0;

    /**
     * Must exist before the worker thread starts, because that thread posts every progress step
     * through it.
     */
    public Handler mainHandler;
    /**
     * Holds this activity, so the thread, the permission callbacks and the dialog can use it.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features that are requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        AdsTranslateUtils.hideStatusBar(getWindow());

        progressBar = findViewById(R.id.progressBar);

        activity = this;

        fetchRemoteConfig();
        appSettings = AppPrefs.getInstance();
        // The first of two preload calls; onAdsInitialized preloads again once the ads SDK is
        // ready.
        InterstitialAdManager.getInstance().preloadInterstitials(this);

        UiUtils.setBoldFont(this, findViewById(R.id.tv));

        // The fetch listener runs later on the main thread, after onCreate returns. So the banner
        // uses the splash flags as they stand now, not the ones this fetch brings.
        loadBannerAd();

        mainHandler = new Handler(Looper.getMainLooper());


        // The worker thread only counts and sleeps, so the main thread stays free to draw the bar
        // and run the fetch and ad callbacks.
        new Thread(() -> {

            // 100 steps of 35 ms each give about 3.5 s before the permission check, whatever the
            // fetch or ad loading is doing.
            // Leaving the splash with Back stops the wait, and then nothing is asked or opened.
            while (progress < 100 && !activity.isFinishing()) {
                progress += 1;
                // Each step posts its own redraw; the worker thread never touches the view itself.
                mainHandler.post(() -> updateProgressBar());
                try {
                    Thread.sleep(35); // simulate loading
                } catch (InterruptedException e) {
                    // An interrupt only cuts one sleep short; the loop keeps counting until 100.
                    e.printStackTrace();
                }
            }

            // The loop also ends early when the activity is finishing, so this check stops that
            // case before any permission request.
            if (activity.isFinishing()) {
                return;
            }
            // After loading finishes, check permissions
            askPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    new PermissionCallback() {
                        // Plain denial and permanent denial both open the same settings dialog.
                        @Override
                        public void onDenied() {
                            showPermissionDialog();
                        }

                        @Override
                        public void onGranted() {
                            // Reached only after all three permissions are granted, and this is
                            // the only place that calls openNextScreen.
                            openNextScreen();
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            showPermissionDialog();
                        }
                    }
            );

        }).start();
    }
    /**
     * Because the dialog cannot be cancelled, Back and touches outside it do nothing; its button
     * is the only way out.
     */
    public final void showPermissionDialog() {
        MaterialDialog.Builder builder = DialogFactory.createPermissionDialog(activity);
        builder.cancelable(false);
        // The dialog's only button runs openAppSettings and then dismisses it.
        builder
                .onPositive((dialog, which) -> {
                    openAppSettings(activity);
                    dialog.dismiss();
                })
                .show();
    }

    private void updateProgressBar() {
        progressBar.setProgress(progress);
    }

    /**
     * Defaults come from the XML resource, then fetchAndActivate runs. The completion listener
     * fires whether the fetch succeeds or fails. On failure, getBoolean returns the active or
     * default value, and false for a key with no default.
     */
    public final void fetchRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> {
                        // Each feature gets an enable flag and a priority flag, which the ad
                        // loaders elsewhere read from these static fields.
                        AdsTranslateUtils.splashNativeEnable = remoteConfig.getBoolean("SPLASH_NATIVE_ENABLE");
                        AdsTranslateUtils.splashNativePriority = remoteConfig.getBoolean("SPLASH_NATIVE_PRIORITY");

                        AdsTranslateUtils.mainExitNativeEnable = remoteConfig.getBoolean("MAIN_EXIT_NATIVE_ENABLE");
                        AdsTranslateUtils.mainExitNativePriority = remoteConfig.getBoolean("MAIN_EXIT_NATIVE_PRIORITY");

                        AdsTranslateUtils.pdfCreateHistoryNativeEnable = remoteConfig.getBoolean("PDF_CREATE_HISTORY_NATIVE_ENABLE");
                        AdsTranslateUtils.pdfCreateHistoryNativePriority = remoteConfig.getBoolean("PDF_CREATE_HISTORY_NATIVE_PRIORITY");

                        AdsTranslateUtils.translationHistoryNativeEnable = remoteConfig.getBoolean("TRANSLATION_HISTORY_NATIVE_ENABLE");
                        AdsTranslateUtils.translationHistoryNativePriority = remoteConfig.getBoolean("TRANSLATION_HISTORY_NATIVE_PRIORITY");

                        AdsTranslateUtils.wordToPdfBannerEnable = remoteConfig.getBoolean("WORD_TO_PDF_BANNER_ENABLE");
                        AdsTranslateUtils.wordToPdfBannerPriority = remoteConfig.getBoolean("WORD_TO_PDF_BANNER_PRIORITY");

                        AdsTranslateUtils.imageToPdfBannerEnable = remoteConfig.getBoolean("IMAGE_TO_PDF_BANNER_ENABLE");
                        AdsTranslateUtils.imageToPdfBannerPriority = remoteConfig.getBoolean("IMAGE_TO_PDF_BANNER_PRIORITY");

                        AdsTranslateUtils.textToPdfBannerEnable = remoteConfig.getBoolean("TEXT_TO_PDF_BANNER_ENABLE");
                        AdsTranslateUtils.textToPdfBannerPriority = remoteConfig.getBoolean("TEXT_TO_PDF_BANNER_PRIORITY");

                        AdsTranslateUtils.compressPdfBannerEnable = remoteConfig.getBoolean("COMPRESS_PDF_BANNER_ENABLE");
                        AdsTranslateUtils.compressPdfBannerPriority = remoteConfig.getBoolean("COMPRESS_PDF_BANNER_PRIORITY");

                        AdsTranslateUtils.translateBannerEnable = remoteConfig.getBoolean("TRANSLATE_BANNER_ENABLE");
                        AdsTranslateUtils.translateBannerPriority = remoteConfig.getBoolean("TRANSLATE_BANNER_PRIORITY");

                        AdsTranslateUtils.selectImageBannerEnable = remoteConfig.getBoolean("SELECT_IMAGE_BANNER_ENABLE");
                        AdsTranslateUtils.selectImageBannerPriority = remoteConfig.getBoolean("SELECT_IMAGE_BANNER_PRIORITY");

                        AdsTranslateUtils.pdfMergeBannerEnable = remoteConfig.getBoolean("PDF_MERGE_BANNER_ENABLE");
                        AdsTranslateUtils.pdfMergeBannerPriority = remoteConfig.getBoolean("PDF_MERGE_BANNER_PRIORITY");

                        AdsTranslateUtils.translateInterEnable = remoteConfig.getBoolean("TRANSLATE_INTER_ENABLE");
                        AdsTranslateUtils.translateInterPriority = remoteConfig.getBoolean("TRANSLATE_INTER_PRIORITY");

                        AdsTranslateUtils.wordToPdfInterEnable = remoteConfig.getBoolean("WORD_TO_PDF_INTER_ENABLE");
                        AdsTranslateUtils.wordToPdfInterPriority = remoteConfig.getBoolean("WORD_TO_PDF_INTER_PRIORITY");

                        AdsTranslateUtils.pdfMergeInterEnable = remoteConfig.getBoolean("PDF_MERGE_INTER_ENABLE");
                        AdsTranslateUtils.pdfMergeInterPriority = remoteConfig.getBoolean("PDF_MERGE_INTER_PRIORITY");

                        AdsTranslateUtils.imageToPdfInterEnable = remoteConfig.getBoolean("IMAGE_TO_PDF_INTER_ENABLE");
                        AdsTranslateUtils.imageToPdfInterPriority = remoteConfig.getBoolean("IMAGE_TO_PDF_INTER_PRIORITY");

                        AdsTranslateUtils.textToPdfInterEnable = remoteConfig.getBoolean("TEXT_TO_PDF_INTER_ENABLE");
                        AdsTranslateUtils.textToPdfInterPriority = remoteConfig.getBoolean("TEXT_TO_PDF_INTER_PRIORITY");

                        AdsTranslateUtils.compressPdfInterEnable = remoteConfig.getBoolean("COMPRESS_PDF_INTER_ENABLE");
                        AdsTranslateUtils.compressPdfInterPriority = remoteConfig.getBoolean("COMPRESS_PDF_INTER_PRIORITY");

                        AdsTranslateUtils.selectImageInterEnable = remoteConfig.getBoolean("SELECT_IMAGE_INTER_ENABLE");
                        AdsTranslateUtils.selectImageInterPriority = remoteConfig.getBoolean("SELECT_IMAGE_INTER_PRIORITY");

                        // Read in onAdsInitialized, which only runs after this listener has called
                        // initializeAds, so it always sees the value just set.
                        AdsTranslateUtils.openAdEnable = remoteConfig.getBoolean("OPEN_AD_ENABLE");


                        AdsTranslateUtils.pdfTranslationBannerPriority = remoteConfig.getBoolean("PDF_TRANSLATION_BANNER_PRIORITY");
                        AdsTranslateUtils.pdfTranslationBannerEnable = remoteConfig.getBoolean("PDF_TRANSLATION_BANNER_ENABLE");

                        // Now initialize the ads SDK
                        initializeAds();
                    });
        } catch (Exception e) {
            // If setup throws, the ads SDK is still initialized, and the static flags keep whatever
            // values they already held.
            initializeAds();
        }
    }

    /**
     * Called from the fetch listener or from the catch block, never straight from onCreate, so the
     * SDK starts only after the flags are set or setup has failed.
     */
    private void initializeAds() {

        // Premium users skip the ads SDK entirely, so onAdsInitialized never runs: no second
        // interstitial preload and no AppOpenManager.
        if (!AppPrefs.getInstance().isPurchased()) {
            MobileAds.initialize(this, this::onAdsInitialized);
        }
    }

    /**
     * Runs as the MobileAds.initialize completion callback.
     */
    private void onAdsInitialized(InitializationStatus status) {
        // Ads SDK is ready: preload interstitials
        InterstitialAdManager.getInstance().preloadInterstitials(this);

        if (AdsTranslateUtils.openAdEnable) {
            // Built with the application instance from Mlclass; no reference to it is kept here.
            new AppOpenManager(Mlclass.getInstance());
        }
    }

    /**
     * May be called more than once; the navigated check turns every call after the first into a
     * no-op.
     */
    public final void openNextScreen() {
        if (navigated) return;
        navigated = true;

        // A user who has not seen the tutorial goes to TutorialActivity, and anyone else goes to
        // HomeActivity.
        Intent intent = !appSettings.isTutorialShown() ?
                new Intent(activity, TutorialActivity.class) :
                new Intent(activity, HomeActivity.class);

        startActivity(intent);
        // Closing the splash means Back from the next screen cannot return here.
        finish();
    }

    /**
     * The two flags decide whether and how the native ad shows in adFrame, with the AdMob and
     * Facebook unit IDs taken from string resources.
     */
    public final void loadBannerAd() {
        bannerAd = new AdLayoutLoader(this);
        LinearLayout adFrame = findViewById(R.id.adFrame);
        bannerAd.showNativeBanner(
                AdsTranslateUtils.splashNativeEnable,
                AdsTranslateUtils.splashNativePriority,
                adFrame,
                getString(R.string.admob_native_id_SplashActivity),//this admob ad id
                getString(R.string.facebook_native_id_SplashActivity),//this facebook ad id
                "",
                false
        );
    }

    @Override
    public void onDestroy() {
        // Null checks keep these lifecycle hooks from failing if onCreate did not reach
        // loadBannerAd.
        if (bannerAd != null) bannerAd.destroyAds();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the AdMob banner while the splash is hidden, and onResume restarts it.
        if (bannerAd != null) bannerAd.pauseAdmobBanner();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the banner before the superclass resume runs.
        if (bannerAd != null) bannerAd.resumeAdmobBanner();
        super.onResume();
    }
}
