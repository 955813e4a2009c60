/*
 * Converts one text document (.txt, .docx, .doc or .rtf) into a PDF named by the user, using font
 * family, size, font color, page color and page size read from default SharedPreferences. pickFile
 * opens FilePickerActivity, and onFilePicked records the chosen Uri and extension and shows the
 * create button. The create button leads to showNameDialog and then confirmPdfName, which asks
 * before overwriting an existing file, and on to startConversion, which builds a FontItem and runs
 * a PdfExportTask with this activity as its listener. The PurchaseCallback methods show a progress
 * dialog and, after an interstitial step, report the outcome and reset the selection. pickerState
 * blocks a second picker launch until a result comes back.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.itextpdf.text.Font;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;

import app.callback.PurchaseCallback;
import app.core.BaseActivity;
import app.core.util.AdsTranslateUtils;
import app.ads.InterstitialAdManager;
import app.pdf.files.DialogFactory;
import app.pdf.files.FileActions;
import app.pdf.files.PageSizePrefs;
import app.pdf.files.PdfExportTask;
import app.pdf.files.PdfExporter;
import app.pdf.files.UiUtils;
import app.model.FontItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.config.ScanSettings;
import app.media.feed.FileItem;

import java.io.File;
import java.util.ArrayList;

public class WordToPdfActivity extends BaseActivity implements PurchaseCallback {
    /**
     * Null until a supported file is picked; reset to null after each conversion, whether it
     * succeeded or failed.
     */
    public Uri selectedUri;
    public int pickerState;
    /**
     * Set only when the picked name ends in one of the four supported suffixes, then passed to
     * PdfExportTask.
     */
    public String fileExtension;
    public TextView fileNameView;
    public Button createPdfButton;
    public Button selectFileButton;
    public ImageView historyButton;
    /**
     * Loaded in onCreate and reloaded from preferences after each successful conversion.
     */
    public int fontColor,pageColor;
    public Activity activity;
    public PdfExportTask conversionTask;
    public FileActions fileManager;
    /**
     * startConversion first holds the folder here and then the full file path, which
     * openCreatedPdf later opens.
     */
    public String outputPath;
    public MaterialDialog progressDialog;
    public View dialogView;
    public SharedPreferences prefs;
    public Font.FontFamily fontFamily;
    public AlertDialog nameDialog;
    public int fontSize;

    /**
     * Runs before the field launcher below is registered, so the selection starts empty and
     * picking is allowed.
     */
    public WordToPdfActivity(){
        selectedUri = null;
        pickerState = INACTIVE;
    }

    private static final int INACTIVE = 0;
    private static final int PICKING = 1;
    /**
     * Registered as a field while the activity is constructed, which meets the rule that
     * registration happens before the activity starts.
     */
    public ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {onFilePicked(result);});




    /**
     * The state is reset first, so even a cancelled pick allows a new one. Only the first returned
     * item is used. The "selected" snackbar shows before the suffix check, so a rejected file
     * shows two snackbars. Example: "notes.rtf" sets ".rtf" and the label reads text_file_name
     * followed by "notes.rtf". If the name is null, the extension keeps its earlier value and the
     * Uri is still taken. Exceptions are swallowed.
     */
    private void onFilePicked(ActivityResult result) {
        pickerState = INACTIVE;
        try {
            Intent data = result.getData();
            if(result.getResultCode()==Activity.RESULT_OK && data!=null){
                ArrayList<FileItem> fileItems = data.getParcelableArrayListExtra("MEDIA_FILES");
                if (fileItems!=null){
                    if (fileItems.size()>0){
                        UiUtils.showSnackbar(activity,R.string.text_file_selected);
                        String name = fileItems.get(0).getName();
                        if (name != null) {
                            if (name .endsWith(".txt")) {
                                fileExtension = ".txt";
                            }else if (name.endsWith(".docx")) {
                                fileExtension = ".docx";
                            }else if (name.endsWith(".doc")) {
                                fileExtension = ".doc";
                            }else if (name.endsWith(".rtf")) {
                                fileExtension = ".rtf";
                            }else {
                                // The rejected file never becomes the selection, so an earlier
                                // pick stays as it was.
                                UiUtils.showSnackbar(activity,R.string.extension_not_supported);
                                return;
                            }

                        }

                        selectedUri = fileItems.get(0).getUri();
                        String fileName = getString(R.string.text_file_name) + name;
                        fileNameView.setText(fileName);
                        fileNameView.setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutText).setVisibility(View.VISIBLE);
                        setCreateButtonVisible(true);
                    }
                }
            }
        }catch (Exception exception){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_to_pdf2);
        fileNameView = findViewById(R.id.tv_file_name);
        createPdfButton = findViewById(R.id.createtextpdf);
        historyButton = findViewById(R.id.btnHistory);
        selectFileButton = findViewById(R.id.selectFile);
        activity = this;
        fileManager = new FileActions(this);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf,null);
        loadBanner();
        UiUtils.setBoldFont(this,findViewById(R.id.category));
        UiUtils.setRegularFont(this,findViewById(R.id.selectFile));
        UiUtils.setRegularFont(this,findViewById(R.id.createtextpdf));
        UiUtils.setRegularFont(this,findViewById(R.id.tvLogo));
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Font.FontFamily.valueOf throws if the stored text is not a constant name; "TIMES_ROMAN"
        // is used when nothing is stored.
        fontFamily = Font.FontFamily.valueOf(prefs.getString("StartFontFamily", "TIMES_ROMAN"));
        fontColor = prefs.getInt("StartFontColor",Color.BLACK);
        pageColor = prefs.getInt("StartPageColorTTP",Color.WHITE);
        setCreateButtonVisible(false);
        // Static cache read later by startConversion when it builds the FontItem.
        PageSizePrefs.cachedPageSize = prefs.getString("DefaultPageSize", "A4");
        fontSize = prefs.getInt("StartFontSize",20);

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        createPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateClicked();
            }
        });
        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile();
            }
        });


    }

    public final void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.wordToPdfBannerEnable, AdsTranslateUtils.wordToPdfBannerPriority,
                bannerContainer,
                getString(R.string.admob_banner_id_WordToPdfActivity),
                getString(R.string.facebook_banner_id_WordToPdfActivity));
    }


    @Override
    public void onDestroy() {
        if(conversionTask!=null){
            // Clears the listener set in startConversion before the activity goes away.
            conversionTask.attachListener(null);
        }
        super.onDestroy();
    }

    public void onCreateClicked(){
        showNameDialog();
    }

    public static AlertDialog getNameDialog(WordToPdfActivity wordToPdfActivity) {
        return wordToPdfActivity.nameDialog;
    }

    /**
     * Same reuse as in the merge screen: the single dialogView is detached from its old container
     * before a new dialog takes it.
     */
    public final void showNameDialog() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf, null);
        }
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeAllViews();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(true);
        nameDialog = builder.create();

        Button okBtn = dialogView.findViewById(R.id.btnOk);
        Button cancelBtn = dialogView.findViewById(R.id.btnCancel);
        final EditText nameInput = dialogView.findViewById(R.id.editText);

        okBtn.setOnClickListener(v -> confirmPdfName(nameInput, v));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNameDialog(WordToPdfActivity.this).dismiss();
            }
        });


        nameDialog.show();
    }

    /**
     * The dialog closes before validation. The trimmed name is the one used, and the path check
     * joins storage_location, the name and the pdf_ext resource with no separator added, so a
     * stored location needs its trailing separator. Example: name "report" checks the folder
     * followed by "report" and the extension.
     */
    private void confirmPdfName(EditText nameInput, View v) {
        nameDialog.dismiss();
        if(UiUtils.isBlank(nameInput.getText().toString().trim())){
            UiUtils.showSnackbar(activity, R.string.snackbar_name_not_blank);
        }
        else {
            String outputName = nameInput.getText().toString().trim();
            // If the file that startConversion writes exists, confirming overwrites it and
            // declining reopens the name dialog.
            if (new File(prefs.getString("storage_location", UiUtils.getWordToPdfDir()) + outputName + getString(R.string.pdf_ext)).exists()) {
                DialogFactory.createOverwriteDialog(activity)
                        .onPositive((d, which) -> onOverwriteConfirmed(outputName, d, which))
                        .onNegative((d,which) -> reopenNameDialog(d,which))
                        .show();
            } else {
                startConversion(outputName);
            }
        }
    }

    /**
     * The dialog and action arguments are ignored; conversion runs with the name already
     * confirmed.
     */
    private void onOverwriteConfirmed(String outputName, MaterialDialog d, DialogAction which) {
        startConversion(outputName);
    }

    /**
     * Declining builds a fresh name dialog through onCreateClicked, reusing the same input view.
     */
    private void reopenNameDialog(MaterialDialog d, DialogAction which) {
        onCreateClicked();
    }

    /**
     * Needs selectedUri set, because its toString and path resolution feed the task. Any exception
     * is only printed, so a failure here shows the user nothing and no progress dialog appears.
     */
    public final void startConversion(String outputName) {
        try {
            outputPath = prefs.getString("storage_location",UiUtils.getWordToPdfDir());
            File outDir = new File(outputPath);
            if(!outDir.exists()){
                outDir.mkdirs();
            }
            // From here outputPath is the full target file, the same path that confirmPdfName
            // checked.
            outputPath = outputPath+outputName+activity.getString(R.string.pdf_ext);
            FontItem fontItem = new FontItem(outputName,PageSizePrefs.cachedPageSize,false,null,selectedUri,fontSize,fontFamily,fontColor,pageColor,fileManager.resolveRealPath(selectedUri));
            PdfExporter pdfExporter = new PdfExporter(activity);
            conversionTask = new PdfExportTask(selectedUri.toString(),pdfExporter,fontItem,fileExtension,false);
            conversionTask.attachListener(WordToPdfActivity.this);
            conversionTask.execute();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseDone() {
        // A new progress dialog is created on each call; onConversionFinished dismisses it only if
        // it is still showing.
        progressDialog = DialogFactory.createProgressDialog(activity);
        progressDialog.show();
    }

    @Override
    public void onPurchaseResult(boolean result) {
        // The outcome is handled in the interstitial manager's callback, not directly.
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.wordToPdfInterEnable, AdsTranslateUtils.wordToPdfInterPriority, WordToPdfActivity.this,
                () -> onConversionFinished(result));
    }

    /**
     * On failure the method returns early: the file label stays visible and the colors are not
     * reloaded. On success the labels hide, the snackbar's action opens outputPath, and both
     * colors are read again from preferences. Both paths hide the create button and clear the Uri,
     * so a new file must be picked.
     */
    private void onConversionFinished(boolean result) {
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(!result){
            UiUtils.showSnackbar(activity,R.string.error_occurred);
            setCreateButtonVisible(false);
            selectedUri = null;
            pickerState = INACTIVE;
            return;
        }
        else {
            UiUtils.makeSnackbar(activity, R.string.snackbar_pdfCreated)
                    .setAction(R.string.snackbar_viewAction, this::openCreatedPdf)
                    .show();
            fileNameView.setVisibility(View.GONE);
            findViewById(R.id.layoutText).setVisibility(View.GONE);
        }
        setCreateButtonVisible(false);
        selectedUri = null;
        pickerState = INACTIVE;

        fontColor = prefs.getInt("StartFontColor",Color.BLACK);
        pageColor = prefs.getInt("StartPageColorTTP",Color.WHITE);
    }

    private void openCreatedPdf(View view) {
        fileManager.openFile(outputPath);
    }

    public final void setCreateButtonVisible(boolean visible){
        createPdfButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }



    public void openHistory() {
        startActivity(new Intent(WordToPdfActivity.this, PdfCreateHistoryActivity.class).putExtra("chooseDir","forWord"));
        finish();
    }

    /**
     * pickerState turns to PICKING after launch and is reset only in onFilePicked. The settings
     * ask for a single choice of files with the four text suffixes, skipping hidden and zero-size
     * files.
     */
    public void pickFile(){
        // Ignore taps while the picker is already open
        if(pickerState ==INACTIVE){
            Intent intent = new Intent(WordToPdfActivity.this, FilePickerActivity.class);
            intent.putExtra("CONFIGS", new ScanSettings.Builder()
                    .setSkipNoMedia(true)
                    .setShowImages(false)
                    .setShowVideos(false)
                    .setShowFiles(true)
                    .setSuffixes("txt", "doc", "docx", "rtf")
                    .setShowAudios(false)
                    .setMaxSelection(1)
                    .setSingleChoiceMode(true)
                    .setSkipZeroSizeFiles(true)
                    .setRootPath(null)
                    .setIgnorePaths(null)
                    .setSkipHidden(true)
                    .build());
            pickerLauncher.launch(intent);
            pickerState = PICKING;
        }
    }
}
