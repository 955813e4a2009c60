/*
 * Splits one long text into pieces on a background thread while a progress dialog that cannot be
 * dismissed by the user is shown. doInBackground first calls reduceChunkSize, which lowers the
 * CHUNK_SIZE field until the text's leading piece passes AdsTranslateUtils.isTextTooLong. It then
 * cuts the text into consecutive pieces no longer than that size, ending each at a space where it
 * can. onPostExecute hides the dialog and hands the list to the ChunkListener, which is set before
 * execution because setting it during a run cancels the task.
 */
package app.text.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.core.util.AdsTranslateUtils;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class ChunkTextTask extends BaseAsyncTask<String, Void, List<String>> {
    /**
     * Mutable per instance: reduceChunkSize lowers it in place, so the reduced size stays on this
     * object.
     */
    public int CHUNK_SIZE = 4000;

    public final WeakReference<Activity> activityRef;
    public final ProgressDialog progressDialog;

    public ChunkTextTask(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // Neither back nor an outside touch can cancel the dialog, so in this class only
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setMessage("Processing Text");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null)
            progressDialog.show();
    }

    /**
     * Checks only the first CHUNK_SIZE characters and recurses until they pass. It lowers the size
     * by 500 while it is above 500 and by 100 from 500 down, e.g. 4000, 3500, …, 500, 400, 300;
     * doInBackground cuts nothing unless the size stays above 0.
     */
    public final void reduceChunkSize(String text) {
        //CHECK IF CHUNK SIZE 4000 THEN SUBSTRING LESS THEN 4000 AND CHECK IS TOO LONG IF SO REDUCE
        if (AdsTranslateUtils.isTextTooLong(text.substring(0, Math.min(CHUNK_SIZE, text.length())))) {
            CHUNK_SIZE -= CHUNK_SIZE <= 500 ? 100 : 500;
            reduceChunkSize(text);
        }
    }

    @Override
    public List<String> doInBackground(String... text) {
        List<String> chunks = new ArrayList<>();

        try {
            reduceChunkSize(text[0]);

            if (CHUNK_SIZE > 0) {
                int i = 0;
                // Each pass takes up to CHUNK_SIZE characters from i and trims them back to their
                // last space so no word is split. With "aaa bbb cc" and a size of 6, "aaa bb"
                // becomes "aaa" (i=3), " bbb c" becomes " bbb" (i=7), and the tail " cc" is added
                // whole.
                while (i < text[0].length() && !isCancelled()) {
                    chunks.add(text[0].substring(i, Math.min(i + CHUNK_SIZE, text[0].length())));
                    //LOGIC FOR MISSING CHUNK && PREVIOUS WORD CHUNK END
                    if (chunks.get(chunks.size() - 1).startsWith(" ")) {
                        if (chunks.get(chunks.size() - 1).substring(1).contains(" ")) {
                            // Searches for the last space after the first character, so the kept
                            // leading space is never taken as the cut point, which would leave the
                            // piece empty and stop i from moving.
                            chunks.set(chunks.size() - 1, " " + chunks.get(chunks.size() - 1).substring(1, chunks.get(chunks.size() - 1).substring(1).lastIndexOf(' ') + 1));
                        }
                    } else {
                        if (chunks.get(chunks.size() - 1).contains(" ")) {
                            // This piece does not start with a space, so its last space lies past
                            // index 0 and the cut piece is never empty.
                            chunks.set(chunks.size() - 1, chunks.get(chunks.size() - 1).substring(0, chunks.get(chunks.size() - 1).lastIndexOf(' ')));
                        }
                    }

                    // Advances by the trimmed length, so the cut-off word starts the next piece
                    // and the pieces join back into the text in order.
                    i += chunks.get(chunks.size() - 1).length();

                    // When less than a full size remains past i, the rest is added untrimmed and
                    // the loop ends.
                    if (text[0].length() < (i + CHUNK_SIZE)) {
                        //ADD LAST LEFT CHUNK, unless the text has already been used up
                        if (i < text[0].length()) {
                            chunks.add(text[0].substring(i, Math.min(i + CHUNK_SIZE, text[0].length())));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported with its message, and the pieces made so far are still
            // returned.
            FirebaseCrashlytics.getInstance().recordException(new Exception("ChunkTextTask doInBackground Crash-->\n" + e.getMessage()));
        }

        return chunks;
    }

    @Override
    public void onPostExecute(List<String> result) {
        super.onPostExecute(result);

        try {
            // Any exception here, one from the dismissal step included, is swallowed and also
            // skips the listener call.
            if (progressDialog.isShowing() && !activityRef.get().isFinishing())
                progressDialog.dismiss();

            if (listener != null) {
                listener.onChunksReady(result);
            }
        } catch (Exception ignored) {
        }
    }

    // CALLBACK
    public interface ChunkListener {
        void onChunksReady(List<String> chunks);
    }

    public ChunkListener listener;

    public void setListener(ChunkListener listener) {
        this.listener = listener;
        // The loop in doInBackground stops at its next isCancelled check.
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
