/*
 * Gathers image file paths, either passed in the launching intent or returned by a picker screen,
 * and builds one PDF from them in a folder chosen by the "imageType" extra. The create button
 * calls onPdfCreateRequested, which calls preparePdfBuild to set outputFolder and fill pdfBuilder,
 * then showCreatePdfDialog asks for a name. onPdfNameEntered checks for an existing file, can
 * convert the images to grayscale, and runs PdfCreateTask with this activity as its listener. The
 * task reports through onPdfCreateStarted and onComplete, and onComplete ends in
 * onPdfCreationFinished after an interstitial. The selection lives in a static list shared by
 * every instance, and resetPdfSettings clears it.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.core.BaseActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;
import app.ads.InterstitialAdManager;
import app.core.util.AdsTranslateUtils;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyImageShowActivity;
import app.callback.ProgressListener;
import app.model.PdfOptions;
import app.pdf.files.BitmapGrayscale;
import app.pdf.files.DialogFactory;
import app.pdf.files.FileActions;
import app.pdf.files.PageSizePrefs;
import app.pdf.files.PdfCreateTask;
import app.pdf.files.UiUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageToPdfActivity extends BaseActivity implements ProgressListener, View.OnClickListener {
    /**
     * Holds whichever dialog was shown last, either the name dialog or the converting dialog;
     * onPdfCreationFinished dismisses it if it is still showing.
     */
    public AlertDialog createPdfDialog;
    public Button createPdfButton;
    public Button addImagesButton;
    public TextView imageCountText;
    /**
     * Rebuilt from preferences by resetPdfSettings after each successful build, so a new build
     * starts from fresh options.
     */
    public PdfOptions pdfBuilder;
    /**
     * Set per imageType by preparePdfBuild, then replaced with the task's outputPath on success so
     * the open button targets the new PDF.
     */
    public String outputFolder;
    public Activity hostActivity;
    public SharedPreferences preferences;
    /**
     * Read from the "imageType" extra, defaulting to "" when extras exist without that key;
     * "jpeg", "png" and "all" pick the folder, the picker type and the history flag.
     */
    public String imageType;
    public FileActions fileHelper;
    /**
     * Page color read from "StartPageColorITP", white when unset.
     */
    public int startPageColor;
    public CheckBox grayscaleCheckBox;
    /**
     * Read from "pref_page_number_style"; null when that preference is unset.
     */
    public String pageNumberStyle;
    /**
     * Inflated once in onCreate and reused by every name dialog, so the name typed last is still
     * in the field when the dialog reopens.
     */
    public View dialogView;
    /**
     * Static, so it is shared by all instances; it is handed to pdfBuilder and rewritten by
     * convertImagesToGrayscale.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();

    /**
     * Registered while the field is initialised, since registerForActivityResult must be called
     * before the activity reaches the STARTED state.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onImagePicked(result);
    });

    public static ArrayList<String> selectedImagePathsCopy = new ArrayList<>();
    public Button openPdfButton;
    /**
     * Kept so onDestroy can detach this activity from a task that may still be running.
     */
    public PdfCreateTask pdfCreateTask;
    public ImageView historyButton;

    /**
     * Shows the converting dialog when the task starts, and it stays up until
     * onPdfCreationFinished dismisses it.
     */
    @Override
    public void onPdfCreateStarted() {
        showConvertingDialog();
    }

    public final void applyCustomFonts() {
        UiUtils.setRegularFont(this, findViewById(R.id.pdfCreate));
        UiUtils.setBoldFont(this, findViewById(R.id.category));
        UiUtils.setRegularFont(this, findViewById(R.id.pdfOpen));
        UiUtils.setRegularFont(this, findViewById(R.id.addImages));
        UiUtils.setRegularFont(this, findViewById(R.id.tv));
        UiUtils.setRegularFont(this, findViewById(R.id.tvLogo));
    }

    /**
     * Hands the banner container, the image-to-PDF enable flag and priority, and two ad unit id
     * strings to the base class's lifecycleHelper.
     */
    public final void loadBannerAd() {

        LinearLayout bannerLayout = findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.imageToPdfBannerEnable, AdsTranslateUtils.imageToPdfBannerPriority, bannerLayout,
                getString(R.string.admob_banner_id_ImageToPdfActivity),
                getString(R.string.facebook_banner_id_ImageToPdfActivity));
    }

    public final void bindViews() {
        openPdfButton = findViewById(R.id.pdfOpen);
        createPdfButton = findViewById(R.id.pdfCreate);
        historyButton = findViewById(R.id.btnHistory);
        addImagesButton = findViewById(R.id.addImages);
    }

    public final void setClickListeners() {
        createPdfButton.setOnClickListener(this);
        openPdfButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        addImagesButton.setOnClickListener(this);
    }

    /**
     * Hidden once a build is requested, and shown again when the name dialog is cancelled or a new
     * selection arrives.
     */
    public final void setCreateButtonVisibility(boolean show) {
        createPdfButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void showConvertingDialog() {

        // Inflated with no parent because the dialog supplies the container.
        View dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dilaog_convert_pdf, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setView(dialogView);
        // Not cancellable, so the converting dialog stays until the build reports back.
        builder.setCancelable(false);
        createPdfDialog = builder.create();
        createPdfDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a branch is swallowed, so a failed tap does nothing.
        try {
            switch (v.getId()) {
                case R.id.pdfCreate:
                    onPdfCreateRequested();
                    break;
                case R.id.pdfOpen:
                    FileActions.openPdf(hostActivity, outputFolder);
                    break;
                case R.id.addImages:
                    openImagePicker();
                    break;
                case R.id.btnHistory:
                    // Copies imageType into the "chooseDir" extra: "png" becomes "png", and any
                    // other value leaves "".
                    String flag = "";
                    switch (imageType) {
                        case "jpeg":
                            flag = "jpeg";
                            break;
                        case "png":
                            flag = "png";
                            break;
                        case "all":
                            flag = "all";
                            break;
                    }
                    startActivity(new Intent(ImageToPdfActivity.this, PdfCreateHistoryActivity.class).putExtra("chooseDir", flag));
                    // Closes this screen after opening the history list.
                    finish();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the grayscale box at tap time and hides the create button while the name dialog is
     * open.
     */
    public final void onPdfCreateRequested() {
        preparePdfBuild(grayscaleCheckBox.isChecked());
        setCreateButtonVisibility(false);
    }

    /**
     * On failure it keeps the selection and settings so the user can retry; on success it stores
     * outputPath, shows the open button and resets the settings, which clears the selection.
     */
    private void onPdfCreationFinished(boolean isSuccess, String outputPath) {
        if (createPdfDialog != null && createPdfDialog.isShowing()) {
            createPdfDialog.dismiss();
        }
        if (!isSuccess) {
            UiUtils.showSnackbar(hostActivity, R.string.snackbar_folder_not_created);
            return;
        }

        UiUtils.showSnackbarText(hostActivity, "PDF Created Successfully");
        openPdfButton.setVisibility(View.VISIBLE);
        outputFolder = outputPath;
        resetPdfSettings();
    }

    /**
     * Acts only when the picker returns the "translate" flag. The new selection comes from
     * AdsTranslateUtils.pickedImagePaths and replaces the old one entirely.
     */
    private void onImagePicked(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) {
            return;
        }
        try {
            if (data.getBooleanExtra("translate", false)) {
                selectedImagePaths.clear();
                selectedImagePathsCopy.clear();
                selectedImagePaths.addAll(AdsTranslateUtils.pickedImagePaths);
                selectedImagePathsCopy.addAll(ImageToPdfActivity.selectedImagePaths);
                // After the clear, the count text and create button change only when the picker
                // returned at least one path.
                if (selectedImagePaths.size() > 0) {
                    imageCountText.setText(String.format(hostActivity.getResources().getString(R.string.images_selected), selectedImagePaths.size()));
                    imageCountText.setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutText).setVisibility(View.VISIBLE);
                    UiUtils.showSnackbar(hostActivity, R.string.snackbar_images_added);

                    setCreateButtonVisibility(true);
                }
                // Any accepted picker result hides the open button, since the last PDF no longer
                // matches the selection.
                openPdfButton.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showCreatePdfDialog(boolean convertToGrayscale) {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_create_pdf, null);
        }

        // A view can have only one parent, so it is detached from the previous dialog's container
        // before setView; without this, showing the dialog a second time would throw
        // IllegalStateException.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setView(dialogView);
        builder.setCancelable(true);
        createPdfDialog = builder.create();

        Button dialogOkButton = dialogView.findViewById(R.id.btnOk);
        Button dialogCancelButton = dialogView.findViewById(R.id.btnCancel);
        EditText dialogPdfNameEditText = dialogView.findViewById(R.id.editText);

        // The OK button passes the name field and the grayscale flag on to onPdfNameEntered.
        dialogOkButton.setOnClickListener(v -> onPdfNameEntered(dialogPdfNameEditText, convertToGrayscale, v));

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCreateButtonVisibility(true);
                createPdfDialog.dismiss();
            }
        });

        // These override the builder's setCancelable(true), so only the OK and Cancel buttons
        // close this dialog.
        createPdfDialog.setCanceledOnTouchOutside(false);
        createPdfDialog.setCancelable(false);
        createPdfDialog.show();
    }

    private void onPdfNameEntered(EditText nameEditText, boolean convertToGrayscale, View view) {
        // A blank or all-space name shows a snackbar and leaves the dialog open.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            UiUtils.showSnackbar(hostActivity, R.string.snackbar_name_not_blank);
            return;
        }

        createPdfDialog.dismiss();
        final String pdfName = nameEditText.getText().toString().trim();
        // The check looks where the task writes, e.g. "report" becomes outputFolder + "report" +
        // pdf_ext.
        boolean isDuplicate = new File(outputFolder, pdfName + getString(R.string.pdf_ext)).exists();
        if (!isDuplicate) {
            pdfBuilder.setFileName(pdfName);
            if (convertToGrayscale) {
                // The conversion runs before the task starts, on the thread that handles the
                // button tap, and replaces selectedImagePaths with the grayscale copies.
                convertImagesToGrayscale();
            }
            pdfCreateTask = new PdfCreateTask(pdfBuilder, outputFolder);
            pdfCreateTask.setListener(this);
            // The task reports back to this activity through onPdfCreateStarted and onComplete.
            pdfCreateTask.execute(new String[0]);

        } else {
            // The onPositive callback keeps the entered name and creates the file anyway. The onNegative callback
            // reruns preparePdfBuild, which reopens the name dialog.
            DialogFactory.createOverwriteDialog(hostActivity)
                    .onPositive((dialog, which) -> createPdfWithName(pdfName, convertToGrayscale, dialog, which))
                    .onNegative((dialog, which) -> retryPdfCreation(convertToGrayscale, dialog, which))
                    .show();
        }
    }

    /**
     * Chooses the folder from imageType, so "png" gives external storage plus
     * "/AllPdfConverter/imageToPDF/png/", and any other value keeps the previous outputFolder. It
     * creates the folder if needed, copies the current settings into pdfBuilder and opens the name
     * dialog.
     */
    public void preparePdfBuild(boolean convertToGrayscale) {
        try {
            switch (imageType) {

                case "jpeg":

                    outputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/imageToPDF/Jpeg/";

                    break;
                case "png":

                    outputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/imageToPDF/png/";

                    break;
                case "all":

                    outputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/imageToPDF/all/";

                    break;
            }

        } catch (Exception e) {

        }

        File outputFolderFile = new File(outputFolder);
        if (!outputFolderFile.exists()) {
            // The result of mkdirs is not checked here.
            outputFolderFile.mkdirs();
        }

        pdfBuilder.setImagePaths(selectedImagePaths);
        // Replaces the page size that resetPdfSettings read from "DefaultPageSize" with
        // PageSizePrefs.cachedPageSize.
        pdfBuilder.setPageSize(PageSizePrefs.cachedPageSize);
        // BitmapGrayscale.imageScaleType holds the "image_scale_type" preference loaded by
        // resetPdfSettings.
        pdfBuilder.setImageScaleType(BitmapGrayscale.imageScaleType);
        pdfBuilder.setPageNumberStyle(pageNumberStyle);
        // Falls back to a fixed text when "master_password" is unset.
        pdfBuilder.setMasterPassword(preferences.getString("master_password", "All PDF Converter - PDF Reader & Translate All"));
        pdfBuilder.setPageColor(startPageColor);

        showCreatePdfDialog(convertToGrayscale);
    }

    /**
     * Same steps as the non-duplicate branch in onPdfNameEntered, keeping the existing name.
     * dialog and which are not used.
     */
    private void createPdfWithName(String pdfName, boolean convertToGrayscale, MaterialDialog dialog, DialogAction which) {
        pdfBuilder.setFileName(pdfName);
        if (convertToGrayscale)
            convertImagesToGrayscale();

        pdfCreateTask = new PdfCreateTask(pdfBuilder, outputFolder);
        pdfCreateTask.setListener(this);
        pdfCreateTask.execute(new String[0]);
    }

    /**
     * Reruns the whole preparation, so the folder and settings are read again before the name
     * dialog reopens; dialog and which are not used.
     */
    private void retryPdfCreation(boolean convertToGrayscale, MaterialDialog dialog, DialogAction which) {
        preparePdfBuild(convertToGrayscale);
    }

    /**
     * Can open the picker at once when "open_select_images" is true, then appends the file path
     * resolved from each Uri in the bundleKey list. Each Uri that cannot be resolved shows its own
     * snackbar and is skipped.
     */
    public final void loadImagesFromIntent() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (arguments.getBoolean("open_select_images")) {
                openImagePicker();
            }

            ArrayList<Uri> imageUris = arguments.getParcelableArrayList(getString(R.string.bundleKey));
            if (imageUris == null) {
                return;
            }

            for (Uri imageUri : imageUris) {
                if (fileHelper.resolveRealPath(imageUri) == null) {
                    UiUtils.showSnackbar(hostActivity, R.string.whatsappToast);
                } else
                    selectedImagePaths.add(fileHelper.resolveRealPath(imageUri));
            }
        }
    }

    /**
     * The order matters here: preferences and imageCountText must be set before resetPdfSettings
     * uses them, and loadImagesFromIntent must run after it because the reset clears the shared
     * selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_to_pdf2);
        hostActivity = this;

        Bundle settings = getIntent().getExtras();
        // Inflated in advance so showCreatePdfDialog can reuse it.
        dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_create_pdf, null);
        applyCustomFonts();
        loadBannerAd();
        bindViews();
        setClickListeners();
        setCreateButtonVisibility(false);

        if (settings != null) {
            imageType = settings.getString("imageType", "");
        }
        imageCountText = findViewById(R.id.tvNoOfImages);
        grayscaleCheckBox = findViewById(R.id.radiobtn);

        preferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        fileHelper = new FileActions(hostActivity);
        // The PageSizePrefs instance is not kept.
        new PageSizePrefs(hostActivity);
        startPageColor = preferences.getInt("StartPageColorITP", Color.WHITE);

        resetPdfSettings();
        loadImagesFromIntent();

        // Shows the image count and the create button only when the intent supplied images.
        if (selectedImagePaths.size() > 0) {
            imageCountText.setText(String.format(hostActivity.getResources().getString(R.string.images_selected), selectedImagePaths.size()));
            imageCountText.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutText).setVisibility(View.VISIBLE);
            setCreateButtonVisibility(true);
            UiUtils.showSnackbar(hostActivity, R.string.successToast);

        } else {
            imageCountText.setVisibility(View.GONE);
            findViewById(R.id.layoutText).setVisibility(View.GONE);
        }


    }

    /**
     * Builds a fresh PdfOptions from preferences: a border of 0, a quality of "30" from the
     * default "StartCompression" of 30, page size "A4", no password, no watermark and zero
     * margins. It also clears the shared selection, hides the count views and refreshes the static
     * scale type, the page number style and the page color.
     */
    public final void resetPdfSettings() {

        pdfBuilder = new PdfOptions();
        pdfBuilder.setBorderWidth(preferences.getInt("Image_border_text", 0));
        pdfBuilder.setQualityString(Integer.toString(preferences.getInt("StartCompression", 30)));
        pdfBuilder.setPageSize(preferences.getString("DefaultPageSize", "A4"));
        pdfBuilder.setPasswordProtected(false);
        pdfBuilder.setWatermarkAdded(false);
        selectedImagePaths.clear();
        imageCountText.setVisibility(View.GONE);
        findViewById(R.id.layoutText).setVisibility(View.GONE);
        BitmapGrayscale.imageScaleType = preferences.getString("image_scale_type", "maintain_aspect_ratio");
        pdfBuilder.setMargins(0, 0, 0, 0);
        pageNumberStyle = preferences.getString("pref_page_number_style", null);
        startPageColor = preferences.getInt("StartPageColorITP", Color.WHITE);

    }

    /**
     * Saves each selected image as a grayscale JPEG at quality 100 in the imageToPDF folder. Each
     * file is named from the filter_file_name format with the current milliseconds and a tag, so
     * index 0 gets "0_grayscale".
     */
    public final void convertImagesToGrayscale() {
        ArrayList<String> grayscalePaths = new ArrayList<>();

        try {
            final File outputFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/imageToPDF/");
            if (!outputFolderFile.exists()) {
                outputFolderFile.mkdirs();
            }

            for (int i = 0; i < selectedImagePaths.size(); i++) {
                final String outputFileName = String.format(getString(R.string.filter_file_name), System.currentTimeMillis(), i + "_grayscale");
                final String outputFilePath = new File(outputFolderFile, outputFileName).getAbsolutePath();

                final File imageFile = new File(selectedImagePaths.get(i));
                final Bitmap srcBitmap;
                // try-with-resources closes the input stream even when decoding fails.
                try (FileInputStream in = new FileInputStream(imageFile)) {
                    srcBitmap = BitmapFactory.decodeStream(in);
                }
                // decodeStream returns null for data it cannot decode, and turning that into an
                // IOException sends it to the catch below.
                if (srcBitmap == null) {
                    throw new IOException("Cannot decode " + imageFile);
                }
                final Bitmap destBitmap = BitmapGrayscale.toGrayscale(srcBitmap);

                final File outFile = new File(outputFilePath);

                outFile.createNewFile();

                final FileOutputStream fos = new FileOutputStream(outFile);

                BufferedOutputStream bos = new BufferedOutputStream(fos, 8192);

                destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();
                fos.close();

                grayscalePaths.add(outputFilePath);
            }

            // Reached only if every image converted. An IOException (an image that cannot be read
            // or decoded included) or SecurityException leaves selectedImagePaths unchanged, so
            // the PDF uses the original images.
            selectedImagePaths.clear();
            selectedImagePaths.addAll(grayscalePaths);
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the picker which kind of image to list: 1 for "jpeg", 2 for "png", and 3 for "all" or
     * any other string.
     */
    public final void openImagePicker() {
        try {
            Intent intent = new Intent(this, MyImageShowActivity.class);
            switch (imageType) {

                case "jpeg":
                    intent.putExtra("getType", 1);
                    break;
                case "png":
                    intent.putExtra("getType", 2);
                    break;
                case "all":
                default:
                    intent.putExtra("getType", 3);
                    break;
            }
            imagePickerLauncher.launch(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete(boolean isSuccess, String outputPath) {
        // Handling of the result waits until the interstitial's callback runs; isSuccess and
        // outputPath are captured for it.
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.imageToPdfInterEnable, AdsTranslateUtils.imageToPdfInterPriority, this, () -> onPdfCreationFinished(isSuccess, outputPath));
    }

    @Override
    public void onDestroy() {
        // Clears the task's reference to this activity before the activity is torn down.
        if (pdfCreateTask != null) {
            pdfCreateTask.setListener(null);
        }
        super.onDestroy();
    }
}
