/*
 * Lets the user pick which image type to convert to PDF: each of three buttons starts
 * ImageToPdfActivity with an "imageType" extra of "png", "all" or "jpeg". onCreate binds the
 * buttons, makes this activity their click listener, sets fonts and loads a banner ad. Pressing
 * back goes through the interstitial manager, with finish passed as the callback.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.BaseActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import app.ads.InterstitialAdManager;
import app.core.util.AdsTranslateUtils;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivity;

public class SelectImageTypeActivity extends BaseActivity implements View.OnClickListener {

    public Button jpgButton, allButton, pngButton;

    public final void setClickListeners() {
        jpgButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        pngButton.setOnClickListener(this);
    }

    public final void bindViews() {
        jpgButton = findViewById(R.id.layoutJpg);
        allButton = findViewById(R.id.layoutAll);
        pngButton = findViewById(R.id.layoutPng);
    }

    public final void applyFonts() {
        app.pdf.files.UiUtils.setRegularFont(this, findViewById(R.id.layoutAll));
        app.pdf.files.UiUtils.setRegularFont(this, findViewById(R.id.layoutPng));
        app.pdf.files.UiUtils.setRegularFont(this, findViewById(R.id.layoutJpg));
        app.pdf.files.UiUtils.setRegularFont(this, findViewById(R.id.tvLogo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_type);
        // bindViews must run before setClickListeners, which uses the button fields it assigns.
        bindViews();
        setClickListeners();
        applyFonts();
        loadBannerAd();

    }

    public final void loadBannerAd() {
        // The banner is shown in the layout's banner container, subject to the config flags in
        // AdsTranslateUtils.
        LinearLayout adView =findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.selectImageBannerEnable, AdsTranslateUtils.selectImageBannerPriority,adView,
                getString(R.string.admob_banner_id_SelectImageTypeActivity),
                getString(R.string.facebook_banner_id_SelectImageTypeActivity));
    }


    @Override
    public void onBackPressed() {

        // finish is passed as the callback, so closing the screen is left to the interstitial
        // manager once its ad step is done.
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.selectImageInterEnable, AdsTranslateUtils.selectImageInterPriority,this, this::finish);
    }

    @Override
    public void onClick(View view) {

        try {
            onTypeSelected(view);

        }catch (Exception e){}
    }


    public final void onTypeSelected(View view) {
        // Stays null for an unknown id, so a click from any other view starts nothing.
        Intent intent = null;
        int id = view.getId();
        if (id == R.id.layoutPng) {
            // The extra value tells ImageToPdfActivity which image type to offer; "all" is used
            // for the button that covers every type.
            intent = new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "png");

        } else if (id == R.id.layoutAll) {
            intent = new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "all");

        } else if (id == R.id.layoutJpg) {
            intent = new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "jpeg");

        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
