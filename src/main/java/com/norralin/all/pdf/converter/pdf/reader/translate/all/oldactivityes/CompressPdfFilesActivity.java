/*
 * Compresses a PDF the user picks, with a compression percentage they enter. Picking goes through
 * MyDocumentShowActivity, whose result fills selectedFilePath. The create button checks the
 * percentage (1–100) and opens a file-name dialog, which may ask before overwriting an existing
 * output. startCompression then runs PdfImageCompressor with this activity as its listener;
 * onStarted shows a progress dialog, and onConfirm waits for an interstitial before
 * onCompressResult reports the outcome. pdfOperation is fixed to "Compress PDF" and gates both the
 * create path and resetUi.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyDocumentShowActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.core.BaseActivity;
import app.ads.InterstitialAdManager;
import app.callback.DialogListener;
import app.core.util.AdsTranslateUtils;
import app.document.extract.PdfImageCompressor;
import app.pdf.files.DialogFactory;
import app.pdf.files.FileActions;
import app.pdf.files.UiUtils;

import java.io.File;

public class CompressPdfFilesActivity extends BaseActivity implements DialogListener, View.OnClickListener {
    /**
     * Set to this in onCreate; used as the context for dialogs, snackbars and the keyboard helper.
     */
    public Activity activity;
    public ImageView historyButton;
    public EditText pagesInput;
    public FileActions fileHelper;
    /**
     * Null until a file is picked, and cleared again by resetUi after every compression;
     * startCompression refuses to run while it is null.
     */
    public String selectedFilePath;
    public TextView fileNameText;
    /**
     * Inflated once and reused for every name dialog, so text typed into its EditText stays there
     * the next time the dialog opens.
     */
    public View dialogView;
    public Button selectFileButton, createPdfButton, viewPdfButton;
    public String pdfOperation;
    /**
     * Holds the running compressor so onDestroy can detach this activity as its listener.
     */
    public PdfImageCompressor compressor;
    public MaterialDialog progressDialog;
    public AlertDialog inputDialog;
    public TextView compressionInfoText;
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickFileResult(result));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_files2);

        activity = this;
        fileHelper = new FileActions(this);
        fileNameText = findViewById(R.id.fileName);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf, null);
        loadBanner();

        // Hides the create button and the file rows but leaves selectedFilePath set.
        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdfButton.setVisibility(View.GONE);
                findViewById(R.id.lyt_text).setVisibility(View.GONE);
                findViewById(R.id.layoutText).setVisibility(View.GONE);
            }
        });
        // Views must be bound before updateCreateButton and resetUi, which use createPdfButton and
        // pagesInput.
        bindViews();
        setClickListeners();
        applyTextFonts();
        updateCreateButton(false);
        pdfOperation = "Compress PDF";
        // pdfOperation must be set first, because resetUi switches on it and a switch on a null
        // String throws.
        resetUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compressor != null)
            compressor.setListener(null);
    }

    /**
     * Only a RESULT_OK result with data whose "translate" extra is true is applied; a null "fPath"
     * is handled by setSelectedFile.
     */
    private void onPickFileResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            boolean picked = data.getBooleanExtra("translate", false);
            if (picked) {
                updateCreateButton(true);
                setSelectedFile(data.getStringExtra("fPath"));
            }
        } catch (Exception ignored) {
        }
    }

    public final void bindViews() {
        selectFileButton = findViewById(R.id.selectFile);
        historyButton = findViewById(R.id.btnBistory);
        viewPdfButton = findViewById(R.id.view_pdf);
        createPdfButton = findViewById(R.id.pdfCreate);
        pagesInput = findViewById(R.id.pages);
        compressionInfoText = findViewById(R.id.compressionInfoText);
    }

    public final void setClickListeners() {
        selectFileButton.setOnClickListener(this);
        createPdfButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
    }

    public final void applyTextFonts() {
        UiUtils.setBoldFont(this, findViewById(R.id.category));
        UiUtils.setRegularFont(this, findViewById(R.id.selectFile));
        UiUtils.setRegularFont(this, findViewById(R.id.pages));
        UiUtils.setRegularFont(this, findViewById(R.id.pdfCreate));
        UiUtils.setRegularFont(this, findViewById(R.id.tvLogo));
        UiUtils.setRegularFont(this, findViewById(R.id.view_pdf));
    }

    public final void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.compressPdfBannerEnable, AdsTranslateUtils.compressPdfBannerPriority, bannerContainer,
                getString(R.string.admob_banner_id_CompressPdfFilesActivity),
                getString(R.string.facebook_banner_id_CompressPdfFilesActivity));
    }


    /**
     * Blank input gets an inline error; non-numbers and values outside 1–100 get a snackbar. For
     * example "50" passes, while "0", "150" and "abc" are rejected.
     */
    public final void onCreatePdfClicked() {
        UiUtils.hideKeyboard(activity);

        String percentageText = pagesInput.getText().toString().trim();
        if (UiUtils.isBlank(percentageText)) {
            pagesInput.setError("Put % Compression first");
            return;
        }

        int percentage;
        try {
            percentage = Integer.parseInt(percentageText);
        } catch (NumberFormatException e) {
            UiUtils.showSnackbar(activity, R.string.invalid_entry);
            return;
        }
        if (percentage <= 0 || percentage > 100) {
            UiUtils.showSnackbar(activity, R.string.invalid_entry);
            return;
        }
        try {
            if ("Compress PDF".equals(pdfOperation)) {
                updateCreateButton(false);
                showNameDialog();
            }
        } catch (Exception e) {
        }
    }

    private void openCreatedFile(String createdFilePath, View view) {
        fileHelper.openFile(createdFilePath);
    }

    private void openCompressedPdf(String createdFilePath, View view) {
        FileActions.openPdf(activity, createdFilePath);
    }

    /**
     * Re-reads the percentage because the name dialog runs between validation and this call. For
     * example, name "report" and 30 give quality 70 and the output
     * …/AllPdfConverter/CompressedFiles/report_30.pdf.
     */
    public final void startCompression(String outputName) {
        String percentage = pagesInput.getText().toString();
        int percent;
        try {
            percent = Integer.parseInt(percentage);
            if (selectedFilePath == null) {
                UiUtils.showSnackbarText(activity, "File is not Selected");
                return;
            }
            if (percent <= 0 || percent > 100) {
                UiUtils.showSnackbar(activity, R.string.invalid_entry);
                return;
            }
        } catch (NumberFormatException ignored) {
            UiUtils.showSnackbar(activity, R.string.invalid_entry);
            return;
        }
        try {
            // Output goes under the external storage root; missing directories are created first.
            String outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/CompressedFiles/";
            File dir = new File(outputDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String outputPath = outputDir + outputName + "_" + percent + ".pdf";
            // The compressor takes the quality to keep, not the compression percentage
            compressor = new PdfImageCompressor(selectedFilePath, outputPath, 100 - percent);
            compressor.setListener(this);
            // Progress and results come back through the listener callbacks onStarted and
            // onConfirm.
            compressor.execute(new String[0]);
        } catch (Exception e) {
        }
    }


    /**
     * Stores the progress dialog so onCompressResult can dismiss it.
     */
    @Override
    public void onStarted() {
        progressDialog = DialogFactory.createProgressDialog(activity);
        progressDialog.show();
    }

    /**
     * A blank name leaves the dialog open with a snackbar; the create button stays hidden either
     * way until Cancel or a finished compression changes it.
     */
    private void onDialogOkClicked(EditText fileNameInput, View view) {
        updateCreateButton(false);
        if (TextUtils.isEmpty(fileNameInput.getText().toString().trim())) {
            UiUtils.showSnackbar(activity, R.string.snackbar_name_not_blank);
        } else {
            inputDialog.dismiss();
            String fileName = fileNameInput.getText().toString().trim();
            // If the file that startCompression writes (name_percent.pdf) exists, this asks
            // before overwriting. Replace starts compression; Cancel closes the dialog and shows
            // the create button again.
            if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/CompressedFiles/" + fileName + "_" + pagesInput.getText().toString() + ".pdf").exists()) {
               startCompression(fileName);
            } else {
                DialogFactory.createOverwriteDialog(activity)
                        .onPositive((dialog, which) -> onReplaceConfirmed(fileName, dialog, which))
                        .onNegative((dialog, which) -> onReplaceCancelled(dialog, which))
                        .show();
            }
        }
    }

    private void onReplaceConfirmed(String fileName, MaterialDialog dialog, DialogAction which) {
        startCompression(fileName);
    }

    /**
     * Dismisses the name dialog (already dismissed before the overwrite prompt) and brings the
     * create button back so the user can retry.
     */
    private void onReplaceCancelled(MaterialDialog dialog, DialogAction which) {
        inputDialog.dismiss();
        updateCreateButton(true);
    }

    /**
     * Result handling waits for the interstitial callback, which the ad manager calls whether or
     * not an ad is shown, depending on the compress-screen flags.
     */
    @Override
    public void onConfirm(String outputPath, Boolean success) {
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.compressPdfInterEnable, AdsTranslateUtils.compressPdfInterPriority, this, () -> {
            onCompressResult(success, outputPath);

        });
    }

    /**
     * Success needs the flag, the output path and a still-selected source; any other outcome shows
     * the encrypted-PDF message. The size text is built before resetUi clears selectedFilePath.
     */
    private void onCompressResult(Boolean success, String outputFilePath) {
        progressDialog.dismiss();

        if (success && outputFilePath != null && selectedFilePath != null) {
            UiUtils.makeSnackbar(activity, R.string.snackbar_pdfCreated)
                    .setAction(R.string.snackbar_viewAction, view -> openCreatedFile(outputFilePath, view))
                    .show();

            File originalFile = new File(selectedFilePath);
            File compressedFile = new File(outputFilePath);

            showResultActions(outputFilePath);
            compressionInfoText.setVisibility(View.VISIBLE);
            compressionInfoText.setText(String.format(
                    activity.getString(R.string.compress_info),
                    FileActions.formatSize(originalFile),
                    FileActions.formatSize(compressedFile)
            ));
        } else {
            UiUtils.showSnackbar(activity, R.string.encrypted_pdf);
        }
        resetUi();
    }

    /**
     * A view can have only one parent, so dialogView is detached from the previous dialog before
     * being set on the new one. Otherwise adding it again would throw IllegalStateException.
     */
    public final void showNameDialog() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_create_pdf, null);
        }

        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(false);
        inputDialog = builder.create();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        EditText fileNameInput = dialogView.findViewById(R.id.editText);

        // Listeners are rebound on every call so they close the newly created inputDialog.
        btnOk.setOnClickListener(v -> onDialogOkClicked(fileNameInput, v));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCreateButton(true);
                inputDialog.dismiss();
            }
        });

        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
    }


    /**
     * The history button opens the history screen with chooseDir "forCompress" and finishes this
     * activity.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.selectFile) {
                pickFileLauncher.launch(new Intent(activity, MyDocumentShowActivity.class));
            } else if (id == R.id.pdfCreate) {
                onCreatePdfClicked();
            } else if (id == R.id.btnBistory) {
                startActivity(new Intent(this, PdfCreateHistoryActivity.class).putExtra("chooseDir", "forCompress"));
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the listed operations hide the percentage field; "Compress PDF" falls through to
     * default, so the field stays visible.
     */
    public final void resetUi() {
        selectedFilePath = null;
        pagesInput.setText(null);
        switch (pdfOperation) {
            case "Reorder pages":
            case "Remove pages":
            case "Add password":
            case "Remove password":
                pagesInput.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A null path shows an access-error snackbar and resets the form instead of selecting
     * anything.
     */
    public final void setSelectedFile(String filePath) {
        if (filePath == null) {
            UiUtils.showSnackbar(activity, R.string.file_access_error);
            resetUi();
            return;
        }

        selectedFilePath = filePath;
        // Hides the previous result's size text and view button so they do not linger beside a new
        // selection.
        compressionInfoText.setVisibility(View.GONE);
        viewPdfButton.setVisibility(View.GONE);
        fileNameText.setText(FileActions.fileNameOf(selectedFilePath));
        findViewById(R.id.lyt_text).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutText).setVisibility(View.VISIBLE);
        UiUtils.showSnackbarText(activity,"File Selected Successfully");
    }

    public final void updateCreateButton(boolean create) {
        createPdfButton.setVisibility(create ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the selection rows with a view button bound to this output path; setSelectedFile
     * hides that button again on the next pick.
     */
    public final void showResultActions(String outputFilePath) {
        findViewById(R.id.pdfCreate).setVisibility(View.GONE);
        findViewById(R.id.layoutText).setVisibility(View.GONE);
        findViewById(R.id.lyt_text).setVisibility(View.GONE);
        viewPdfButton.setOnClickListener(view -> openCompressedPdf(outputFilePath, view));
        viewPdfButton.setVisibility(View.VISIBLE);
    }

}
