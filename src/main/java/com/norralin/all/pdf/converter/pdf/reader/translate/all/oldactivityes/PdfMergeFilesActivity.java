/*
 * Builds an ordered list of PDF paths chosen in a document browser, lets the user reorder, drop or
 * open them, then merges them into one named PDF under external storage. Paths come back through
 * an activity result launcher into selectedFiles, and the adapter's callbacks edit that same list,
 * each edit followed by filesAdapter.refresh(). The merge flow runs in order: the merge button,
 * prepareOutputDir, showNameDialog, confirmMergeName, then a PdfMergeTask. The task reports to
 * onReset, which shows a progress dialog, and to onResult, which after an interstitial step clears
 * the list. The merge button is shown only while at least two paths are listed.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseActivity;
import app.core.util.AdsTranslateUtils;
import app.pdf.data.ToastHelper;
import app.pdf.files.DialogFactory;
import app.pdf.files.FileActions;
import app.pdf.files.PdfMergeTask;
import app.pdf.files.UiUtils;
import app.ads.InterstitialAdManager;
import app.ui.adapter.DividerItemDecoration;
import app.ui.adapter.MergeSelectedFilesAdapter;
import app.callback.ResultListener;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyDocumentShowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PdfMergeFilesActivity extends BaseActivity implements ResultListener, MergeSelectedFilesAdapter.FileActionListener{
    public Activity activity;
    public Button mergeButton;
    public Button selectFilesButton;
    public RecyclerView selectedFilesView;
    public PdfMergeTask mergeTask;
    public FileActions fileManager;
    public com.afollestad.materialdialogs.MaterialDialog progressDialog;
    /**
     * Set in prepareOutputDir just before the name dialog opens, so confirmMergeName can rely on
     * it; it ends with a slash.
     */
    public String outputDir;
    /**
     * List order is merge order, because showNameDialog turns this list into the array handed to
     * the merge task.
     */
    public ArrayList<String> selectedFiles;
    public MergeSelectedFilesAdapter filesAdapter;
    public SharedPreferences prefs;
    public AlertDialog nameDialog;
    /**
     * Inflated once and reused by every name dialog, so text typed earlier stays in its EditText
     * the next time the dialog opens.
     */
    public View dialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merger_files2);
        mergeButton = findViewById(R.id.mergebtn);
        selectFilesButton = findViewById(R.id.selectFiles);
        selectedFilesView = findViewById(R.id.selected_files);
        activity = this;
        fileManager = new FileActions(this);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf,null);
        loadBanner();
        UiUtils.setBoldFont(this,findViewById(R.id.category));
        UiUtils.setRegularFont(this,findViewById(R.id.selectFiles));
        UiUtils.setRegularFont(this,findViewById(R.id.mergebtn));
        UiUtils.setRegularFont(this,findViewById(R.id.tvLogo));
        // Registered in onCreate, before the activity is started, as the result API requires; the
        // select button's listener captures this launcher.
        ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {onFilePicked(result);});
        selectFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePickerLauncher.launch(new Intent(getActivity(PdfMergeFilesActivity.this),MyDocumentShowActivity.class));
            }
        });
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMergeClicked(PdfMergeFilesActivity.this);
            }
        });
        selectedFiles = new ArrayList<>();
        // The list is created before the adapter and is then only changed in place (add, remove,
        // swap, clear), never replaced.
        filesAdapter = new MergeSelectedFilesAdapter(activity,selectedFiles,this);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        selectedFilesView.setAdapter(filesAdapter);
        selectedFilesView.addItemDecoration(new DividerItemDecoration(activity));
        findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PdfMergeFilesActivity.this, PdfCreateHistoryActivity.class).putExtra("chooseDir","forMerge"));
                finish();
            }
        });
        // Hidden at start; onFilePicked shows it once a second path is added.
        setMergeButtonVisible(false);

    }

    /**
     * Only an OK result whose intent carries the "translate" flag as true adds a path, taken from
     * "fPath". Picking the same file twice lists it twice. Example: the first pick gives size 1
     * and the button stays hidden; the second gives size 2 and the button appears. Any exception
     * here is swallowed, so a failed pick changes nothing on screen.
     */
    private void onFilePicked(ActivityResult result) {
        Intent data = result.getData();
        if(result.getResultCode()==Activity.RESULT_OK && data!=null){
            try {
                if (data.getBooleanExtra("translate",false)){
                    selectedFiles.add(data.getStringExtra("fPath"));
                    filesAdapter.refresh();
                    UiUtils.showSnackbarText(activity, getString(R.string.pdf_added_to_list));
                    if (selectedFiles.size()>1){
                        if (mergeButton.getVisibility() == View.GONE) {
                            setMergeButtonVisible(true);
                        }
                    }
                }
            } catch (Exception exception){

            }
        }
    }

    public final void loadBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        lifecycleHelper.showBanner(AdsTranslateUtils.pdfMergeBannerEnable, AdsTranslateUtils.pdfMergeBannerPriority,
                bannerContainer,
                getString(R.string.admob_banner_id_PdfMergeFilesActivity),
                getString(R.string.facebook_banner_id_PdfMergeFilesActivity));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores an empty string under a key read from a string resource; the key and value don't
        // depend on screen state.
        savedInstanceState.putString(getString(R.string.btn_sav_text),"");
    }

    /**
     * Static entry used by the merge button's listener.
     */
    public static void onMergeClicked(PdfMergeFilesActivity pdfMergeFilesActivity) {
        pdfMergeFilesActivity.prepareOutputDir();
    }

    public final void prepareOutputDir() {
        // Fixed folder under the external storage root; mkdirs' result isn't checked, so
        // showNameDialog opens even if the folder could not be made.
        outputDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AllPdfConverter/mergeFiles/";
        File outDir = new File(outputDir);
        if(!outDir.exists()){
            outDir.mkdirs();
        }
        showNameDialog();
    }

    public final void showNameDialog() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_pdf, null);
        }
        // The reused dialogView still sits in the previous dialog's container, and Android rejects
        // setting a view that already has a parent, so it is detached first.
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

        // This button only checks that a name was typed and then closes the dialog; it starts no
        // merge.
        Button btnPass = dialogView.findViewById(R.id.btnPass);
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    ToastHelper.showToast(getActivity(PdfMergeFilesActivity.this),"First Enter File Name");
                } else {
                    getNameDialog(PdfMergeFilesActivity.this).dismiss();
                }
            }
        });

        // Snapshot taken when the dialog opens, so list edits made while it is showing don't reach
        // this merge.
        final String[] inputFiles = selectedFiles.toArray(new String[0]);
        // Read from default preferences under "master_password", with the given string as the
        // fallback, and passed unchanged to PdfMergeTask.
        final String password = prefs.getString("master_password", "MASTER_PASSWORD_PLACEHOLDER");

        okBtn.setOnClickListener(v -> confirmMergeName(nameInput, password, inputFiles, v));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNameDialog(PdfMergeFilesActivity.this).dismiss();
            }
        });

        nameDialog.show();
    }

    public static Activity getActivity(PdfMergeFilesActivity pdfMergeFilesActivity) {
        return pdfMergeFilesActivity.activity;
    }

    public static AlertDialog getNameDialog(PdfMergeFilesActivity pdfMergeFilesActivity) {
        return pdfMergeFilesActivity.nameDialog;
    }

    /**
     * Dismisses the dialog first, so a blank name ends with a snackbar and the user must press
     * merge again. The raw, untrimmed text becomes the file name, and only the emptiness check
     * uses the trimmed text.
     */
    private void confirmMergeName(EditText nameInput, String password, String[] inputFiles, View v) {
        nameDialog.dismiss();
        if(UiUtils.isBlank(nameInput.getText().toString().trim())){
            UiUtils.showSnackbar(activity, R.string.snackbar_name_not_blank);
        }
        else {
            // A name whose file already stands in outputDir starts no merge.
            if (!new File(outputDir, nameInput.getText().toString() + getString(R.string.pdf_ext)).exists()) {
                mergeTask = new PdfMergeTask(nameInput.getText().toString(),
                                    outputDir, false,
                                    null, password);
                // The listener is attached before execute, so onReset and onResult are delivered
                // to this activity.
                mergeTask.setListener(PdfMergeFilesActivity.this);
                mergeTask.execute(inputFiles);
            }
        }
    }

    @Override
    public void onReset() {
        // A new dialog is created and stored on each call, and onMergeFinished dismisses whichever
        // one is stored.
        progressDialog = DialogFactory.createProgressDialog(activity);
        progressDialog.show();
    }

    @Override
    public void onResult(boolean success, String resultPath) {
        // The completion work runs in the interstitial manager's callback rather than straight
        // away; resultPath is not passed on.
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.pdfMergeInterEnable, AdsTranslateUtils.pdfMergeInterPriority, PdfMergeFilesActivity.this,
                () -> onMergeFinished(success));
    }

    /**
     * On success and on failure alike, the list is emptied and the merge button hidden, so the
     * user starts over with new picks.
     */
    private void onMergeFinished(boolean success) {
        progressDialog.dismiss();
        if(success){
            UiUtils.showSnackbarText(activity, "Files Merged Successfully");
        } else {
            UiUtils.showSnackbar(activity, R.string.file_access_error);
        }
        setMergeButtonVisible(false);
        selectedFiles.clear();
        filesAdapter.refresh();
    }

    public void setMergeButtonVisible(boolean visible){
        mergeButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void onRemoveFile(String path) {
        // remove(Object) drops only the first match, so a path listed twice stays once. The button
        // hides when fewer than two paths remain.
        selectedFiles.remove(path);
        filesAdapter.refresh();
        UiUtils.showSnackbarText(activity, getString(R.string.pdf_removed_from_list));
        if (selectedFiles.size() <2) {
            if (mergeButton.getVisibility() == View.VISIBLE) {
                setMergeButtonVisible(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mergeTask!=null){
            // Clears the listener set in confirmMergeName before the activity goes away.
            mergeTask.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onMoveUp(int index) {
        // Requires index of at least 1; index 0 would make Collections.swap throw. Example: [a, b,
        // c] with onMoveUp(2) becomes [a, c, b].
        Collections.swap(selectedFiles,index,index-1);
        filesAdapter.refresh();
    }

    @Override
    public void onMoveDown(int index) {
        // Requires index at most size minus 2. Example: [a, b, c] with onMoveDown(0) becomes [b,
        // a, c].
        Collections.swap(selectedFiles,index,index+1);
        filesAdapter.refresh();
    }

    @Override
    public void onViewFile(String path) {
        // Opens the listed path through the FileActions created in onCreate.
        fileManager.openFile(path);
    }
}
