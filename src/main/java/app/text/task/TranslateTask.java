/*
 * Translates one string with AdsTranslateUtils and returns it through a TranslateResultCallback.
 * The target code and either "auto" or the source code come from ToastHelper.languageCodes by
 * language name. A result naming an unknown-host or SSL handshake exception is replaced by an
 * empty string. Any other result is stored through the PdfDatabase when one is given, with flags
 * and speech codes picked by the two indexes, and it is also kept in the public result field.
 */
package app.text.task;

import android.annotation.SuppressLint;

import app.core.util.AdsTranslateUtils;
import app.pdf.data.LanguageIndexes;
import app.pdf.data.ToastHelper;
import app.pdf.data.PdfDatabase;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

@SuppressLint("StaticFieldLeak")
public class TranslateTask extends BaseAsyncTask<String, Void, String> {

    /**
     * Starts empty, so a translate call that throws leaves the task returning an empty string.
     */
    public String result = "";

    public final boolean autoDetect;
    public final String targetLang;
    public final String sourceLang;
    public final PdfDatabase recorder;
    public final int sourceIndex;
    public final int targetIndex;

    public TranslateTask(String targetLang, String sourceLang, boolean autoDetect, PdfDatabase recorder, int sourceIndex, int targetIndex) {
        this.autoDetect = autoDetect;
        this.targetLang = targetLang;
        this.sourceLang = sourceLang;
        this.recorder = recorder;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }

    @Override
    public String doInBackground(String... texts) {
        try {
            // Only texts[0] is translated, and any further arguments are ignored.
            result = new AdsTranslateUtils().translate(texts[0], ToastHelper.languageCodes.get(targetLang), autoDetect ? "auto" : ToastHelper.languageCodes.get(sourceLang));

            try {
                if (recorder != null) {
                    // A result naming a network exception is cleared and not recorded; the same
                    // check follows below for a run without a recorder.
                    if (result.toLowerCase().contains("java.net.unknownhostexception") || result.toLowerCase().contains("javax.net.ssl.sslhandshakeexception")) {
                        result = "";
                    } else {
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
                            // Each index is used in both ttsCodes and FLAGS, so it must be in
                            // range for both; an out-of-range index throws, and the catch below
                            // skips the record.
                            fromSupported = ToastHelper.ttsCodes[sourceIndex];
                            toSupported = ToastHelper.ttsCodes[targetIndex];
                            fromFlag = LanguageIndexes.FLAGS[sourceIndex];
                            toFlag = LanguageIndexes.FLAGS[targetIndex];
                        }

                        // The fields give the names and codes, the indexes the flags and speech codes.
                        recorder.insertRecord(fromFlag, toFlag,
                                this.sourceLang, this.targetLang,
                                texts[0], result, ToastHelper.languageCodes.get(this.sourceLang), ToastHelper.languageCodes.get(this.targetLang),
                                result, date, fromSupported, toSupported);
                    }
                } else if (result.toLowerCase().contains("java.net.unknownhostexception") || result.toLowerCase().contains("javax.net.ssl.sslhandshakeexception")) {
                    result = "";
                }
            } catch (Exception e) {
                // A failed insert is only printed; result still holds the translation and is
                // returned.
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        return result;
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
