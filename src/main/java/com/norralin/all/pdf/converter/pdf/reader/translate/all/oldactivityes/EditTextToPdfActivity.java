/*
 * Turns text typed by the user into a PDF. The text is first written to a temporary .txt file. A
 * dialog then asks for a file name and checks whether that name is already taken. Finally a
 * PdfExportTask is built from the font, colour and page-size preferences and run with this
 * activity as its listener. The callbacks show a progress dialog, then an interstitial, and then
 * the result snackbar. The fields outputPath, sourceUri, alertDialog and pdfTask carry state
 * between these steps.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Font;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.core.BaseActivity;
import app.core.util.AdsTranslateUtils;
import app.ads.InterstitialAdManager;
import app.callback.PurchaseCallback;
import app.model.FontItem;
import app.pdf.files.DialogFactory;
import app.pdf.files.FileActions;
import app.pdf.files.PageSizePrefs;
import app.pdf.files.PdfExporter;
import app.pdf.files.PdfExportTask;
import app.pdf.files.UiUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class EditTextToPdfActivity extends BaseActivity implements PurchaseCallback {

    public EditText textInput;
    public String outputPath;
    public Activity activity;
    public SharedPreferences preferences;
    /**
     * Both are loaded from preferences in onCreate and reloaded after each successful conversion,
     * so any change to them lasts for one PDF only.
     */
    public int fontColor, pageColor;
    /**
     * The 0 is always replaced in onCreate by the stored "StartFontSize", or 20 if none is stored.
     */
    public int fontSize = 0;
    public PdfExportTask pdfTask;
    public MaterialDialog progressDialog;
    public FileActions fileManager;
    public Font.FontFamily fontFamily;
    public View dialogView;
    public AlertDialog alertDialog;
    /**
     * Set by saveToFile and set back to null in onConversionFinished, whether the conversion
     * succeeded or failed.
     */
    public Uri sourceUri = null;

    /**
     * Returns the dialog created most recently, so the cancel button closes the current dialog and
     * not one from an earlier opening.
     */
    public static AlertDialog getDialog(EditTextToPdfActivity editTextToPdfActivity) {
        return editTextToPdfActivity.alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_to_pdf);

        activity = EditTextToPdfActivity.this;

        // The view is inflated once and reused by each later name dialog; showCreatePdfDialog
        // inflates it again only if it is null.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_pdf, null);


        UiUtils.setBoldFont(this, (TextView) findViewById(R.id.category));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.btnConvert));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.editText));


        loadBanner();

        fileManager = new FileActions(activity);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // valueOf throws IllegalArgumentException if the stored string is not the name of a
        // FontFamily constant.
        fontFamily = Font.FontFamily.valueOf(preferences.getString("StartFontFamily", "TIMES_ROMAN"));
        fontColor = preferences.getInt("StartFontColor", Color.BLACK);
        pageColor = preferences.getInt("StartPageColorTTP", Color.WHITE);
        // This is a static field that saveToFile reads when it builds the FontItem, so it holds
        // whatever value was loaded last.
        PageSizePrefs.cachedPageSize = preferences.getString("DefaultPageSize", "A4");
        fontSize = preferences.getInt("StartFontSize", 20);

        textInput = findViewById(R.id.editText);
        Button convertBtn = findViewById(R.id.btnConvert);
        findViewById(R.id.btnHistory).setOnClickListener(this::openHistory);
        convertBtn.setOnClickListener(this::onConvertClicked);
    }

    private void openHistory(View view) {
        Intent intent = new Intent(this, PdfCreateHistoryActivity.class).putExtra("chooseDir", "fortext");
        startActivity(intent);
        // The activity finishes itself, so going back from the history screen does not return
        // here.
        finish();

    }

    private void onConvertClicked(View view) {
        // Trimming makes input with only whitespace count as blank, and it also removes outer
        // whitespace from the text that gets exported.
        String text = textInput.getText().toString().trim();

        if (UiUtils.isBlank(text)) {
            UiUtils.showSnackbarText(EditTextToPdfActivity.this, "Text can't be empty");
            return;
        }
        writeTempTextFile(text);
    }

    private void onConversionFinished(boolean success) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!success) {
            UiUtils.showSnackbar(activity, R.string.error_occurred);
            sourceUri = null;
            return;
        }
        UiUtils.makeSnackbar(activity, R.string.snackbar_pdfCreated).setAction(R.string.snackbar_viewAction, this::onViewFileClicked).show();
        // fontFamily and fontSize are not reloaded here; only the two colours are.
        sourceUri = null;
        fontColor = preferences.getInt("StartFontColor", Color.BLACK);
        pageColor = preferences.getInt("StartPageColorTTP", Color.WHITE);
    }

    private void onViewFileClicked(View v) {
        // outputPath holds the full file path that saveToFile built, so this opens the PDF that
        // was just created.
        fileManager.openFile(outputPath);
    }

    /**
     * The dialog and action arguments are ignored; they are there only to match the dialog's
     * callback shape.
     */
    private void onOverwriteCancelled(Uri source, String temPath, MaterialDialog dialog, DialogAction which) {
        openCreateDialog(source, temPath);
    }

    private void onOverwriteConfirmed(String name, Uri source, String temPath, MaterialDialog dialog, DialogAction which) {
        saveToFile(name, source, temPath);
    }

    public final void showCreatePdfDialog(Uri source, String temPath) {


        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf, null);
        }

        // the reused view must be detached from a previous dialog before it can be shown again
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // Each call replaces alertDialog, and both getDialog and validateAndSave read this newest
        // instance.
        alertDialog = builder.create();

        final Button btnOk = dialogView.findViewById(R.id.btnOk);

        final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        final EditText nameEditText = dialogView.findViewById(R.id.editText);
        btnOk.setOnClickListener((View v) -> {
            validateAndSave(nameEditText, source, temPath, v);
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(EditTextToPdfActivity.this).dismiss();
            }
        });

        alertDialog.show();
    }

    private void validateAndSave(EditText nameEditText, Uri source, String temPath, View v) {
        // The dialog is closed before the name is checked, so a blank name ends the flow with a
        // snackbar, and Convert must be tapped again.
        alertDialog.dismiss();
        if (UiUtils.isBlank(nameEditText.getText().toString().trim())) {
            UiUtils.showSnackbar(activity, R.string.snackbar_name_not_blank);
            return;
        }
        String name = nameEditText.getText().toString().trim();
        // If the file that saveToFile writes exists, confirming saves with the same name.
        // Cancelling reopens the name dialog with the same source and temp path.
        if (new File(preferences.getString("storage_location", UiUtils.getTextToPdfDir()) + name + getString(R.string.pdf_ext)).exists()) {
            DialogFactory.createOverwriteDialog(activity).onPositive((dialog, which) ->
                    onOverwriteConfirmed(name, source, temPath, dialog, which)
            ).onNegative((dialog, which) ->
                    onOverwriteCancelled(source, temPath, dialog, which)
            ).show();
            return;
        }

        saveToFile(name, source, temPath);
    }

    public final void loadBanner() {
        LinearLayout bannerAds = findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(
                AdsTranslateUtils.textToPdfBannerEnable,
                AdsTranslateUtils.textToPdfBannerPriority,
                bannerAds,
                getString(R.string.admob_banner_id_EditTextToPdfActivity),
                getString(R.string.facebook_banner_id_EditTextToPdfActivity)
        );
    }

    /**
     * Any exception thrown while building or showing the dialog is printed and swallowed, so the
     * user sees nothing.
     */
    public void openCreateDialog(Uri source, String temPath) {
        try {
            showCreatePdfDialog(source, temPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeTempTextFile(String text) {

        Uri uri;
        // A fixed folder in external storage is used. The result of mkdirs is not checked; if the
        // folder cannot be made, the write below throws IOException.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter/tempTextToPDF/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The same file name is used every time, and FileWriter truncates the file, so each
        // conversion replaces the text from the one before.
        File textFile = new File(folder, "temptextfile.txt");
        String textFilePath = textFile.getAbsolutePath();
        try {
            textFile.createNewFile();
            try (FileWriter writer = new FileWriter(textFile)) {
                writer.append(text);
                writer.flush();
            }
            // On API 23 and above, a FileProvider content URI is made under the authority
            // "<package>.provider". Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", textFile);
            } else {
                uri = Uri.fromFile(textFile);
            }
            // Both the URI and the absolute path are passed on, because saveToFile uses the URI
            // for the task and the path for the FontItem.
            openCreateDialog(uri, textFilePath);

        } catch (IOException e) {
            e.printStackTrace();
            UiUtils.showSnackbar(activity, R.string.error_occurred);
        }

    }

    public final void saveToFile(String filename, Uri source, String temPath) {
        try {
            // outputPath holds only the directory at first; the name and extension are appended
            // after the directory has been created.
            outputPath = preferences.getString("storage_location", UiUtils.getTextToPdfDir());
            sourceUri = source;
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputPath += filename + activity.getString(R.string.pdf_ext);
            // The FontItem takes the current values of the font and colour fields, so changes made
            // after this line do not affect the running export.
            FontItem fontItem = new FontItem(filename, PageSizePrefs.cachedPageSize, false, null, sourceUri, fontSize, fontFamily, fontColor, pageColor, temPath);
            PdfExporter exporter = new PdfExporter(activity);

            // sourceUri.toString() throws if the source is null; the catch below only prints it,
            // and no snackbar is shown.
            pdfTask = new PdfExportTask(sourceUri.toString(), exporter, fontItem, ".txt",true);
            pdfTask.attachListener(EditTextToPdfActivity.this);
            pdfTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPurchaseDone() {
        // The dialog is kept in a field so that onConversionFinished can close it once the result
        // arrives.
        progressDialog = DialogFactory.createProgressDialog(activity);
        progressDialog.show();
    }

    @Override
    public void onPurchaseResult(boolean success) {
        // The result is reported only through this callback, after the interstitial step has
        // finished.
        InterstitialAdManager.getInstance().showInterstitial(
                AdsTranslateUtils.textToPdfInterEnable,
                AdsTranslateUtils.textToPdfInterPriority,
                this,
                () -> onConversionFinished(success)
        );
    }

    @Override
    public void onDestroy() {
        if (pdfTask != null) {
            // The listener is removed so that a task still running stops reporting to this
            // destroyed activity.
            pdfTask.attachListener(null);
        }
        super.onDestroy();
    }
}
