package app.text.task;

import android.annotation.SuppressLint;

import app.core.util.AdsTranslateUtils;
import app.pdf.data.LanguageIndexes;
import app.pdf.data.ToastHelper;
import app.pdf.data.PdfDatabase;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.util.List;

/**
 * Translates the chunks one after another, joins the results and stores a single record of the
 * whole run.
 */
@SuppressLint("StaticFieldLeak")
public class MultiTranslateTask extends BaseAsyncTask<Void, Void, String> {

    public final List<String> texts;
    public final boolean autoDetect;
    public final String targetLang;
    public final String sourceLang;
    public final PdfDatabase recorder;
    public final int sourceIndex;
    public final int targetIndex;

    public final StringBuilder sourceText = new StringBuilder();

    /**
     * Set when the loop stops on cancellation, so a partial run is never recorded.
     */
    public boolean cancelled = false;

    public MultiTranslateTask(List<String> texts, String targetLang, String sourceLang, boolean autoDetect, PdfDatabase recorder, int sourceIndex, int targetIndex) {
        this.texts = texts;
        this.autoDetect = autoDetect;
        this.targetLang = targetLang;
        this.sourceLang = sourceLang;
        this.recorder = recorder;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }

    @Override
    public String doInBackground(Void... v) {
        StringBuilder text = new StringBuilder();

        try {
            for (String word : texts) {
                if (isCancelled()) {
                    cancelled = true;
                    break;
                }

                // The source is kept even for chunks whose translation is dropped below.
                sourceText.append(word);

                String translatedWord = new AdsTranslateUtils().translate(word, ToastHelper.languageCodes.get(targetLang), autoDetect ? "auto" : ToastHelper.languageCodes.get(sourceLang));

                // A result naming these network exceptions is treated as a failure, matched
                // case-insensitively, and left out of the output.
                if (!translatedWord.toLowerCase().contains("java.net.unknownhostexception") && !translatedWord.toLowerCase().contains("javax.net.ssl.sslhandshakeexception")) {
                    text.append(translatedWord);
                }
            }

            try {
                // A record is stored only for a complete run that produced some text.
                if (recorder != null && !cancelled && !text.toString().isEmpty()) {

                    String date = ToastHelper.getCurrentDate("dd-MM-yyyy hh:mma");

                    String sourceLang = "";
                    int fromSourceImage = 0;
                    String targetLang = "";
                    int toSourceImage = 0;

                    // An index of -1 means unset and falls back to entry 0 for the source and
                    // entry 1 for the target. These locals shadow the fields of the same name.
                    if (sourceIndex == -1 && targetIndex == -1) {
                        sourceLang = ToastHelper.languages[0];
                        fromSourceImage = LanguageIndexes.languageImages[0];
                        targetLang = ToastHelper.languages[1];
                        toSourceImage = LanguageIndexes.languageImages[1];
                    } else if (sourceIndex != -1 && targetIndex == -1) {
                        sourceLang = ToastHelper.languages[sourceIndex];
                        targetLang = ToastHelper.languages[1];

                        fromSourceImage = LanguageIndexes.languageImages[sourceIndex];
                        toSourceImage = LanguageIndexes.languageImages[1];
                    } else if (sourceIndex == -1) {
                        sourceLang = ToastHelper.languages[0];
                        targetLang = ToastHelper.languages[targetIndex];

                        fromSourceImage = LanguageIndexes.languageImages[0];
                        toSourceImage = LanguageIndexes.languageImages[targetIndex];
                    } else {
                        sourceLang = ToastHelper.languages[sourceIndex];
                        targetLang = ToastHelper.languages[targetIndex];
                        fromSourceImage = LanguageIndexes.languageImages[sourceIndex];
                        toSourceImage = LanguageIndexes.languageImages[targetIndex];
                    }

                    // The fields this.sourceLang and this.targetLang supply the names and codes,
                    // while the index-based locals go last. The translation is passed twice.
                    recorder.insertRecord(fromSourceImage, toSourceImage,
                            this.sourceLang, this.targetLang,
                            sourceText.toString(), text.toString(), ToastHelper.languageCodes.get(this.sourceLang), ToastHelper.languageCodes.get(this.targetLang),
                            text.toString(), date, sourceLang, targetLang);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        // A failure while recording does not affect the returned text. Any other exception returns
        // what was joined so far.
        return text.toString();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        if (callback != null) {
            callback.onResult(s);
        }
    }

    public TranslateResultCallback callback;

    public void setCallback(TranslateResultCallback callback) {
        this.callback = callback;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
