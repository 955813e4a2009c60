/*
 * Lets the user pick one PDF through a document picker screen and passes its path to
 * TranslateActivity. selectedPdfPath holds the shared state: an accepted pick sets it and shows
 * the file row with the translate button, removing it clears the path and hides both, and a
 * translate tap proceeds only when the path is non-empty.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.core.BaseActivity;
import app.core.util.AdsTranslateUtils;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate.TranslateActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyDocumentShowActivity;
import app.pdf.files.FileActions;
import app.pdf.files.UiUtils;

public class PDFTranslation extends BaseActivity {
    public Activity activity;
    public Button translateButton;
    public Button selectFileButton;
    public RelativeLayout selectedFileLayout;
    public TextView selectedFileName;
    public ImageView removeFileButton;
    /**
     * An empty string means no file is selected, and onTranslateClicked checks for it.
     */
    public String selectedPdfPath = "";

    /**
     * Sends the path as the "mYpath" extra; this screen stays open behind the translate screen.
     */
    private void onTranslateClicked(View view) {
        if (selectedPdfPath.isEmpty()) {
            Toast.makeText(activity, "Select PDF first", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(activity, TranslateActivity.class).putExtra("mYpath", selectedPdfPath));
        }
    }

    /**
     * Registered while the field is initialised, before the activity starts, as the result API
     * requires.
     */
    public ActivityResultLauncher<Intent> pdfPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onPdfPicked(result);
    });

    private void onSelectFileClicked(View view) {
        pdfPickerLauncher.launch(new Intent(activity, MyDocumentShowActivity.class));
    }

    private void onRemoveFileClicked(View view) {
        // Clearing the path makes a later translate tap show the "Select PDF first" toast again.
        selectedPdfPath = "";
        setTranslateVisibility(false);
    }

    /**
     * Both views switch together, so the translate button shows only while a file row is shown.
     */
    public final void setTranslateVisibility(boolean visible) {
        translateButton.setVisibility(visible? View.VISIBLE : View.GONE);
        selectedFileLayout.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when the picker returns the "translate" flag; the path comes from "fPath". Any
     * exception is ignored.
     */
    private void onPdfPicked(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) {
            return;
        }
        try{
            if (data.getBooleanExtra("translate", false)) {
                selectedPdfPath = data.getStringExtra("fPath");
                selectedFileName.setText(FileActions.fileNameOf(selectedPdfPath));
                setTranslateVisibility(true);
            }
        }catch (Exception ignored){}
    }

    public final void setupBannerAd() {

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.pdfTranslationBannerEnable, AdsTranslateUtils.pdfTranslationBannerPriority, bannerLayout,
                getString(R.string.admob_banner_id_pdf_translation),
                getString(R.string.facebook_banner_id_pdf_translation));
    }

    /**
     * Views are bound before setTranslateVisibility touches them, and both start hidden until a
     * file is picked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_translation);

        translateButton = findViewById(R.id.translatepdf);
        selectFileButton = findViewById(R.id.selectFile);
        selectedFileLayout = findViewById(R.id.rlFileSelected);
        selectedFileName = findViewById(R.id.tvPDFfile);
        removeFileButton = findViewById(R.id.removeFile);
        activity = this;
        setupBannerAd();
        UiUtils.setRegularFont(this, findViewById(R.id.translatepdf));
        UiUtils.setRegularFont(this, findViewById(R.id.selectFile));
        setTranslateVisibility(false);
        translateButton.setOnClickListener(this::onTranslateClicked);
        selectFileButton.setOnClickListener(this::onSelectFileClicked);
        removeFileButton.setOnClickListener(this::onRemoveFileClicked);
    }

}
