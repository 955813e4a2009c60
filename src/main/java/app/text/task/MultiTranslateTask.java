/*
 * Translates a list of text pieces one after another and joins the results into one string. Each
 * piece goes to AdsTranslateUtils.translate with the target code and either "auto" or the source
 * code, both taken from ToastHelper.languageCodes by language name. A result naming a network
 * exception is dropped. When a PdfDatabase is given, the run was not cancelled and some text came
 * back, the joined source and translation are stored with flags and speech codes chosen by the two
 * indexes; onPostExecute then hands the string to the TranslateResultCallback.
 */
package app.text.task;

import android.annotation.SuppressLint;

import app.core.util.AdsTranslateUtils;
import app.pdf.data.LanguageIndexes;
import app.pdf.data.ToastHelper;
import app.pdf.data.PdfDatabase;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.util.List;

@SuppressLint("StaticFieldLeak")
public class MultiTranslateTask extends BaseAsyncTask<Void, Void, String> {

    public final List<String> texts;
    public final boolean autoDetect;
    public final String targetLang;
    public final String sourceLang;
    public final PdfDatabase recorder;
    public final int sourceIndex;
    public final int targetIndex;

    /**
     * Collects every piece that was sent, including those whose translation was dropped, and is
     * stored as the source text.
     */
    public final StringBuilder sourceText = new StringBuilder();

    /**
     * Set only by the loop when it sees cancellation, which then blocks the record insert; a
     * cancel that comes after the last check leaves it false.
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
            for (String chunk : texts) {
                if (isCancelled()) {
                    cancelled = true;
                    break;
                }

                // Appended before translating, so the stored source can hold text with no matching
                // translation.
                sourceText.append(chunk);

                String translatedChunk = new AdsTranslateUtils().translate(chunk, ToastHelper.languageCodes.get(targetLang), autoDetect ? "auto" : ToastHelper.languageCodes.get(sourceLang));

                // The check ignores case, and kept results are joined with no separator, so any
                // spacing comes from the pieces themselves.
                if (!translatedChunk.toLowerCase().contains("java.net.unknownhostexception") && !translatedChunk.toLowerCase().contains("javax.net.ssl.sslhandshakeexception")) {
                    text.append(translatedChunk);
                }
            }

            try {
                // An empty joined result, e.g. when every piece returned a network exception, is
                // not stored.
                if (recorder != null && !cancelled && !text.toString().isEmpty()) {

                    String date = ToastHelper.getCurrentDate("dd-MM-yyyy hh:mma");

                    String fromSupported = "";
                    int fromFlag = 0;
                    String toSupported = "";
                    int toFlag = 0;

                    // An index of -1 means unset and falls back to entry 0 for the source and
                    // entry 1 for the target.
                    if (sourceIndex == -1 && targetIndex == -1) {
                        fromSupported = ToastHelper.ttsCodes[0];
                        fromFlag = LanguageIndexes.FLAGS[0];
                        toSupported = ToastHelper.ttsCodes[1];
                        toFlag = LanguageIndexes.FLAGS[1];
                    } else if (sourceIndex != -1 && targetIndex == -1) {
                        // For example, sourceIndex 4 with targetIndex -1 uses entry 4 of both
                        // arrays for the source and entry 1 for the target.
                        fromSupported = ToastHelper.ttsCodes[sourceIndex];
                        toSupported = ToastHelper.ttsCodes[1];

                        fromFlag = LanguageIndexes.FLAGS[sourceIndex];
                        toFlag = LanguageIndexes.FLAGS[1];
                    } else if (sourceIndex == -1) {
                        fromSupported = ToastHelper.ttsCodes[0];
                        toSupported = ToastHelper.ttsCodes[targetIndex];

                        fromFlag = LanguageIndexes.FLAGS[0];
                        toFlag = LanguageIndexes.FLAGS[targetIndex];
                    } else {
                        // Each index is used in both ttsCodes and FLAGS, so it must be in range
                        // for both; an out-of-range index throws, and the catch below skips the
                        // record.
                        fromSupported = ToastHelper.ttsCodes[sourceIndex];
                        toSupported = ToastHelper.ttsCodes[targetIndex];
                        fromFlag = LanguageIndexes.FLAGS[sourceIndex];
                        toFlag = LanguageIndexes.FLAGS[targetIndex];
                    }

                    // The fields give the names and codes, the indexes the flags and speech codes.
                    // The translation is passed twice.
                    recorder.insertRecord(fromFlag, toFlag,
                            this.sourceLang, this.targetLang,
                            sourceText.toString(), text.toString(), ToastHelper.languageCodes.get(this.sourceLang), ToastHelper.languageCodes.get(this.targetLang),
                            text.toString(), date, fromSupported, toSupported);
                }
            } catch (Exception e) {
                // A failed insert is only printed, and the translated text is still returned.
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        // Also reached after a failure inside the loop, which the outer catch swallows, so the
        // pieces translated up to that point are returned.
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
        // Setting a callback while the task runs cancels it, so it is set before execution.
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
