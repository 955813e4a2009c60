/*
 * Runs a text translation screen. The user types, dictates or loads text, picks source and target
 * languages, and sends the text to background tasks whose output fills the result box. The chosen
 * languages are kept as indexes in fromIndex/toIndex and in AppPrefs, and each index picks a flag
 * and a name from the matching LanguageIndexes arrays. When the intent carries a "mYpath" extra, a
 * FileReadTask reads that path and its text fills the input box. Long input is split by a
 * ChunkTextTask and sent to a MultiTranslateTask, while short input goes straight to a
 * TranslateTask, and both routes end in showResult; onDestroy cancels every task and clears its
 * callback.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import app.core.BaseActivity;
import app.ads.InterstitialAdManager;
import app.pdf.data.LanguageIndexes;
import app.pdf.data.PdfDatabase;
import app.pdf.data.ToastHelper;
import app.prefs.AppPrefs;
import app.text.task.ChunkTextTask;
import app.text.task.FileReadTask;
import app.text.task.MultiTranslateTask;
import app.text.task.TranslateTask;
import app.pdf.files.UiUtils;
import app.core.util.AdsTranslateUtils;

import java.util.List;

/**
 * Acts as the single click listener for the translate, speak, copy, share, voice and language-box
 * controls, and onClick tells them apart by view id.
 */
public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    public Bundle extras;
    public TextView resultText;
    public EditText inputText;
    public ImageView voiceButton;
    public ImageView fromSpeakButton;
    public RelativeLayout toSpeakLayout;
    public RelativeLayout toCopyLayout;
    public RelativeLayout toShareLayout;
    public ImageView translateIcon;
    public RelativeLayout translateButton;
    public TextView fromLang;
    public TextView toLang;
    public RelativeLayout fromLayout;
    public RelativeLayout toLayout;
    public ImageView fromFlag;
    public ImageView toFlag;
    public Activity activity;
    public AlertDialog dialog;
    public ActivityResultLauncher<Intent> speechLauncher;
    public ClipboardManager clipboard;
    public View translateProView;
    public PdfDatabase pdfDatabase;
    public AppPrefs prefs;
    /**
     * -1 means no language has been loaded yet. onCreate replaces both values with the saved
     * indexes through updateFlagsAndLabels, and after that they follow the picker and the swap
     * button.
     */
    public int fromIndex = -1;
    public int toIndex = -1;
    public FileReadTask fileReadTask;
    public MediaPlayer mediaPlayer;
    public TranslateTask translateTask;
    public MultiTranslateTask multiTask;
    public ChunkTextTask chunkTask;
    public ProgressDialog progressDialog;

    public TranslateActivity() {
        // The launcher is registered in the constructor because the Activity Result API needs
        // registration before the activity is started. Each speech result is passed to
        // onSpeechResult.
        speechLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onSpeechResult(result);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate2);
        extras = getIntent().getExtras();

        activity = this;
        // This one open database is passed to every TranslateTask and MultiTranslateTask created
        // later.
        pdfDatabase = new PdfDatabase(this);
        pdfDatabase.openDatabase();
        prefs = AppPrefs.getInstance();
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        setupBanner();
        setupFonts();
        // bindViews has to run before setClickListeners and updateFlagsAndLabels, because both of
        // them use the fields it fills.
        bindViews();
        setClickListeners();
        findViewById(R.id.bntHistory).setOnClickListener(this::openHistory);
        updateFlagsAndLabels();
        findViewById(R.id.ivSwap).setOnClickListener(this::swapLanguages);
        // The progress dialog is created only when the intent has extras. When it is absent,
        // showProgress does nothing, so translations still run without a dialog.
        if (extras != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Translating");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            String filePath = extras.getString("mYpath");
            // A null or empty path skips the file read, which leaves the input box as it was.
            if (filePath != null && !filePath.equals("")) {
                fileReadTask = new FileReadTask(activity);
                fileReadTask.setCallback(this::onFileRead);
                fileReadTask.execute(filePath);
            }
        }
    }

    public final void setupBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // lifecycleHelper comes from BaseActivity. It receives this screen's banner enable flag
        // and priority, plus both banner unit ids read from string resources.
        lifecycleHelper.showBanner(AdsTranslateUtils.translateBannerEnable, AdsTranslateUtils.translateBannerPriority, bannerContainer,
                getString(R.string.admob_banner_id_TranslateActivity),
                getString(R.string.facebook_banner_id_TranslateActivity));
    }

    public final void setupFonts() {
        UiUtils.setBoldFont(this, (TextView) findViewById(R.id.category));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.text));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.from_lang));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.to_lang));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.share));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.speak));
        UiUtils.setRegularFont(this, (TextView) findViewById(R.id.copy));
    }

    public final void bindViews() {
        resultText = findViewById(R.id.tvResult);
        inputText = findViewById(R.id.text);
        voiceButton = findViewById(R.id.voice);
        fromSpeakButton = findViewById(R.id.fromSpeak);
        toSpeakLayout = findViewById(R.id.rlToSpeak);
        toShareLayout = findViewById(R.id.rlToShare);
        toCopyLayout = findViewById(R.id.rlToCopy);
        toLayout = findViewById(R.id.toLayout);
        fromLayout = findViewById(R.id.fromLayout);
        translateIcon = findViewById(R.id.ivTranslate);
        translateButton = findViewById(R.id.tvTranslate);
        toLang = findViewById(R.id.to_lang);
        fromLang = findViewById(R.id.from_lang);
        toFlag = findViewById(R.id.to_flag);
        fromFlag = findViewById(R.id.from_flag);
        translateProView = findViewById(R.id.translatePro);
    }

    public final void setClickListeners() {
        translateIcon.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        fromSpeakButton.setOnClickListener(this);
        toSpeakLayout.setOnClickListener(this);
        toShareLayout.setOnClickListener(this);
        toCopyLayout.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);
    }

    /**
     * Both saved indexes are used directly as positions in LanguageIndexes.FLAGS and NAMES. The
     * fields are reset from prefs each time this runs, so prefs stay the source of truth after a
     * swap.
     */
    public final void updateFlagsAndLabels() {
        fromIndex = prefs.getFromLang();
        Glide.with(this).load(LanguageIndexes.FLAGS[fromIndex]).into(fromFlag);
        fromLang.setText(LanguageIndexes.NAMES[fromIndex]);
        toIndex = prefs.getToLang();
        Glide.with(this).load(LanguageIndexes.FLAGS[toIndex]).into(toFlag);
        toLang.setText(LanguageIndexes.NAMES[toIndex]);
    }

    private void openHistory(View view) {
        startActivity(new Intent(this, TransleHistoryActivity.class));
    }

    /**
     * Both the saved languages and the visible texts are swapped, so the last translation becomes
     * the new input. For example, with from = 3 and to = 7, prefs become from = 7 and to = 3, and
     * updateFlagsAndLabels then sets fromIndex to 7.
     */
    private void swapLanguages(View view) {
        try {
            int fromSelected = prefs.getFromLang();
            prefs.setFromLang(prefs.getToLang());
            prefs.setToLang(fromSelected);
            String temp = inputText.getText().toString();
            inputText.setText(resultText.getText().toString());
            resultText.setText(temp);
            updateFlagsAndLabels();
        } catch (Exception ignored) {
        }
    }

    /**
     * A toast is shown for null, empty, the "FILE ERROR" string, or exactly one or two newlines.
     * Any other text is placed in the input box, so "\n\n\n" or plain spaces pass through.
     */
    private void onFileRead(StringBuilder result) {
        if (result != null) {
            if (TextUtils.isEmpty(result.toString())) {
                showNoTextToast();
                return;
            }
            if (result.toString().equals("FILE ERROR")) {
                showNoTextToast();
                return;
            }
            if (result.toString().equals("\n")) {
                showNoTextToast();
                return;
            }
            if (result.toString().equals("\n\n")) {
                showNoTextToast();
                return;
            }
            inputText.setText(result.toString());
        } else {
            showNoTextToast();
        }
    }

    public final void showNoTextToast() {
        Toast toast = Toast.makeText(activity, "No Text Found", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onPause() {
        // The player is released before super.onPause so that speech audio stops whenever the
        // screen leaves the foreground.
        releasePlayer();
        super.onPause();
    }

    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // This inner try keeps a failure from isPlaying or stop away from the release
                // step, so the player is still released and the field set to null.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (Exception ignored) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        // Each task is cancelled and its callback cleared, so a task that ends after destruction
        // does not write into this screen's views.
        if (translateTask != null) {
            translateTask.cancel(true);
            translateTask.setCallback(null);
        }
        if (multiTask != null) {
            multiTask.cancel(true);
            multiTask.setCallback(null);
        }
        if (chunkTask != null) {
            chunkTask.cancel(true);
            chunkTask.setListener(null);
        }
        if (fileReadTask != null) {
            fileReadTask.cancel(true);
            fileReadTask.setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish is passed as the completion callback, so the screen closes only after the
        // interstitial step. super.onBackPressed is never called.
        InterstitialAdManager.getInstance().showInterstitial(AdsTranslateUtils.translateInterEnable, AdsTranslateUtils.translateInterPriority,
                this, this::finish);
    }

    private void onSpeechResult(ActivityResult result) {
        try {
            Intent data = result.getData();
            // Only the first recognition result is used, which matches EXTRA_MAX_RESULTS of 1. An
            // empty list throws from get(0) and is swallowed.
            if (result.getResultCode() == RESULT_OK && data != null) {
                inputText.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
                inputText.setSelection(inputText.length());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both translate controls pass the raw input; translate trims it only to test whether it
        // is blank.
        if (id == R.id.tvTranslate || id == R.id.ivTranslate) {
            translate(inputText.getText().toString());
        } else {
            try {
                String text;
                String lang;
                if (id == R.id.fromSpeak) {
                    if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
                        ToastHelper.show(activity, "No Text To Speak");
                        return;
                    }
                    // The speak code comes from ToastHelper.ttsCodes at the same index as the
                    // language lists, and index 0 is used when no source index is set.
                    if (fromIndex == -1) {
                        text = inputText.getText().toString().trim();
                        lang = ToastHelper.ttsCodes[0];
                    } else {
                        text = inputText.getText().toString().trim();
                        lang = ToastHelper.ttsCodes[fromIndex];
                    }
                    speak(text, lang);
                } else if (id == R.id.rlToCopy) {
                    if (TextUtils.isEmpty(resultText.getText().toString().trim())) {
                        ToastHelper.show(activity, "No Text To Copy");
                        return;
                    }
                    // The copied text is trimmed, and the share below uses the same trimmed text.
                    clipboard.setPrimaryClip(ClipData.newPlainText("inputText", resultText.getText().toString().trim()));
                    ToastHelper.show(this, "Text Copied To Clip Board !");
                } else if (id == R.id.rlToShare) {
                    if (TextUtils.isEmpty(resultText.getText().toString().trim())) {
                        ToastHelper.show(activity, "No Text To Share");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString().trim());
                    // The chooser opens only when some app can handle ACTION_SEND text; if none
                    // can, the tap does nothing.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(Intent.createChooser(intent, "Share Text"));
                    }
                } else if (id == R.id.rlToSpeak) {
                    if (TextUtils.isEmpty(resultText.getText().toString().trim())) {
                        ToastHelper.show(activity, "No Text To Speak");
                        return;
                    }
                    if (toIndex == -1) {
                        text = resultText.getText().toString().trim();
                        lang = ToastHelper.ttsCodes[1];
                    } else {
                        text = resultText.getText().toString().trim();
                        lang = ToastHelper.ttsCodes[toIndex];
                    }
                    speak(text, lang);
                } else if (id == R.id.fromLayout) {
                    showLanguagePicker(true);
                } else if (id == R.id.toLayout) {
                    showLanguagePicker(false);
                } else if (id == R.id.voice) {
                    // No language picked yet: fall back to the saved source language
                    String speechLang;
                    // The voice language comes from ToastHelper.speechCodes at the source index.
                    if (fromIndex == -1) {
                        speechLang = ToastHelper.speechCodes[prefs.getFromLang()];
                    } else {
                        speechLang = ToastHelper.speechCodes[fromIndex];
                    }
                    // An empty speech code marks a language that has no recognition. In that case
                    // the user gets a toast and no recognizer is launched.
                    if (speechLang.equals("")) {
                        ToastHelper.show(activity, "No Speech Recognition for this language.");
                        return;
                    }
                    // This checks that some activity can handle the recognize intent before
                    // launching. Otherwise launch would fail, so a warning dialog is shown
                    // instead.
                    if (getPackageManager().queryIntentActivities(
                            new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
                        AlertDialog warningDialog = new AlertDialog.Builder(this).create();
                        warningDialog.setTitle("Warning!");
                        warningDialog.setMessage("Voice Recognition Engine on Your Device is Not Active");
                        warningDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
                        warningDialog.show();
                        return;
                    }
                    Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLang);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                    // Only one result is requested, which matches onSpeechResult reading just the
                    // first entry.
                    speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    speechLauncher.launch(speechIntent);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An empty language code stops with a toast, and so does having no connection. Otherwise any
     * previous player is released first, so only one stream plays at a time.
     */
    public final void speak(String text, String lang) {
        try {
            if (lang.equals("")) {
                ToastHelper.show(activity, "Speak Language not Supported");
                return;
            }
            if (ToastHelper.isOnline(activity)) {
                releasePlayer();
                try {
                    // Streams the spoken text from the Google Translate TTS endpoint
                    mediaPlayer = new MediaPlayer();
                    // Uri.encode percent-encodes the text, so spaces, '&' and non-ASCII characters
                    // cannot break the query. For example, "a&b" becomes "a%26b". The language
                    // code is added without encoding.
                    mediaPlayer.setDataSource(activity, Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q=" +
                            Uri.encode(text) +
                            "&tl=" + lang + "&client=tw-ob"));
                    // Playback starts in the prepared listener because prepareAsync returns before
                    // the stream is ready. Calling start earlier would fail.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastHelper.show(activity, "Connection Failed");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The keyboard is hidden first. Blank input (for example "   ") clears the box and shows a
     * toast, and no task starts.
     */
    public final void translate(String query) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(query.trim())) {
            inputText.setText("");
            Toast.makeText(activity, "No Text To Translate", Toast.LENGTH_SHORT).show();
        } else if (AdsTranslateUtils.isNetworkAvailable(activity)) {
            // The translate button is hidden and the in-progress view shown; showResult swaps them
            // back when a result arrives.
            translateButton.setVisibility(View.INVISIBLE);
            translateProView.setVisibility(View.VISIBLE);
            // The languages are passed as the display names shown in the labels, not as codes. The
            // indexes go to the tasks separately.
            String targetLang = toLang.getText().toString().trim();
            String sourceLang = fromLang.getText().toString().trim();
            showProgress();
            // isTextTooLong picks the route. For long text, the chunk task's listener gets the
            // list of pieces and starts the multi-piece translation with the same language names.
            if (AdsTranslateUtils.isTextTooLong(query)) {
                chunkTask = new ChunkTextTask(activity);
                chunkTask.setListener(chunks -> runChunkedTranslate(targetLang, sourceLang, chunks));
                chunkTask.execute(query);
            } else {
                runTranslate(query, targetLang, sourceLang);
            }
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void runTranslate(String query, String targetLang, String sourceLang) {
        // The task gets both language names, the open database and the current indexes. Its result
        // arrives in onTranslateResult.
        translateTask = new TranslateTask(targetLang, sourceLang, true, pdfDatabase,
                fromIndex, toIndex);
        translateTask.setCallback(this::onTranslateResult);
        translateTask.execute(query);
    }

    private void runChunkedTranslate(String targetLang, String sourceLang, List<String> chunks) {
        runMultiTranslate(chunks, targetLang, sourceLang);
    }

    public final void runMultiTranslate(List<String> chunks, String targetLang, String sourceLang) {
        // All chunks go to one task, and the joined result is delivered once through
        // onMultiTranslateResult.
        multiTask = new MultiTranslateTask(chunks, targetLang, sourceLang, true,
                pdfDatabase, fromIndex, toIndex);
        multiTask.setCallback(this::onMultiTranslateResult);
        multiTask.execute();
    }

    private void onTranslateResult(String result) {
        // Both result routes pass through stripHtml before being shown, so markup in the returned
        // text is not displayed.
        showResult(AdsTranslateUtils.stripHtml(result));
    }

    private void onMultiTranslateResult(String result) {
        showResult(AdsTranslateUtils.stripHtml(result));
    }

    /**
     * This undoes what translate set up: the button comes back, the progress view is hidden, the
     * dialog is dismissed and the text is shown.
     */
    public final void showResult(String result) {
        translateProView.setVisibility(View.INVISIBLE);
        translateButton.setVisibility(View.VISIBLE);
        dismissProgress();
        resultText.setText(result);
    }

    public final void showProgress() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    public final void dismissProgress() {
        try {
            // Dismissing is skipped once the activity is finishing or destroyed, because
            // dismissing a dialog whose window is gone can throw.
            if (progressDialog.isShowing()
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A new dialog and adapter are built on each tap. The dialog is kept in the dialog field so
     * the adapter can close it after a choice, and isFromSelection decides which side the choice
     * updates.
     */
    public final void showLanguagePicker(final boolean isFromSelection) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_lang, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        this.dialog = dialogBuilder.create();
        UiUtils.setRegularFont(activity, dialogView.findViewById(R.id.category));
        RecyclerView recyclerView = dialogView.findViewById(R.id.mRecyclerView);
        LanguageAdapter adapter = new LanguageAdapter(this.activity, isFromSelection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        this.dialog.show();
    }

    /**
     * Lists every language. Each row's position is the language index used in FLAGS, NAMES, the
     * prefs and the speech and speak code tables.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        public final Activity activity;
        public final boolean isFrom;

        public LanguageAdapter(Activity activity, boolean isFrom) {
            this.activity = activity;
            this.isFrom = isFrom;
        }

        @Override
        public int getItemCount() {
            return LanguageIndexes.NAMES.length;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new LanguageViewHolder(LayoutInflater.from(activity).inflate(R.layout.select_lang_row, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder languageViewHolder, final int i) {
            UiUtils.setRegularFont(TranslateActivity.this.activity, languageViewHolder.nameView);
            // Rows alternate backgrounds by position parity, so position 4 gets bg_row_round and 5
            // gets bg_row_round2. Every non-negative position falls into one of the two branches.
            if (i % 2 == 0) {
                languageViewHolder.layout.setBackground(ContextCompat.getDrawable(TranslateActivity.this.activity, R.drawable.bg_row_round));
            } else if (i % 2 == 1) {
                languageViewHolder.layout.setBackground(ContextCompat.getDrawable(TranslateActivity.this.activity, R.drawable.bg_row_round2));
            }
            Glide.with(activity).load(LanguageIndexes.FLAGS[i]).into(languageViewHolder.flagView);
            languageViewHolder.nameView.setText(LanguageIndexes.NAMES[i]);
            // The listener captures this row's position as the chosen language index.
            languageViewHolder.itemView.setOnClickListener(view -> onLanguageSelected(i, view));
        }

        /**
         * Picking a source language only updates the index, prefs, flag and label. Picking a
         * target language also re-translates any non-empty input at once.
         */
        private void onLanguageSelected(int i, View view) {
            if (TranslateActivity.this.dialog != null && TranslateActivity.this.dialog.isShowing()) {
                TranslateActivity.this.dialog.dismiss();
            }
            if (isFrom) {
                TranslateActivity.this.fromIndex = i;
                Glide.with(activity).load(LanguageIndexes.FLAGS[i]).into(TranslateActivity.this.fromFlag);
                TranslateActivity.this.prefs.setFromLang(i);
                TranslateActivity.this.fromLang.setText(LanguageIndexes.NAMES[i]);
                return;
            }
            TranslateActivity.this.toIndex = i;
            TranslateActivity.this.prefs.setToLang(i);
            Glide.with(activity).load(LanguageIndexes.FLAGS[i]).into(TranslateActivity.this.toFlag);
            TranslateActivity.this.toLang.setText(LanguageIndexes.NAMES[i]);
            if (!TextUtils.isEmpty(TranslateActivity.this.inputText.getText().toString())) {
                TranslateActivity.this.translate(TranslateActivity.this.inputText.getText().toString());
            }
        }

        /**
         * Holds the row's flag image, name label and background layout, so binding does not look
         * them up again.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            public ImageView flagView;
            public TextView nameView;
            public RelativeLayout layout;

            public LanguageViewHolder(View view) {
                super(view);
                this.flagView = view.findViewById(R.id.image_country_id);
                this.nameView = view.findViewById(R.id.text_name_id);
                this.layout = view.findViewById(R.id.layout);
            }
        }
    }
}
