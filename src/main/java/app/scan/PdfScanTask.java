/*
 * Background task that recursively collects every PDF below the first given folder as a PdfEntry
 * with name and absolute path, showing a progress dialog while it runs. onPostExecute closes the
 * dialog and passes the list to the listener; calling setListener during a running scan cancels it
 * instead.
 */
package app.scan;

import android.app.Activity;
import android.app.ProgressDialog;

import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PdfScanTask extends BaseAsyncTask<File, Void, Void> {

    public interface PdfScanListener {
        void onComplete(ArrayList<PdfEntry> pdfList);
    }

    public PdfScanListener listener;
    public ProgressDialog progressDialog;
    public final WeakReference<Activity> activityRef;
    public final ArrayList<PdfEntry> pdfs = new ArrayList<>();

    public PdfScanTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    @Override
    public Void doInBackground(File... files) {
        // Only the first argument is scanned; any further Files are ignored.
        scanDirectory(files[0]);
        return null;
    }

    public final void scanDirectory(File directory) {
        // listFiles returns null for unreadable or non-directory paths, so such folders add
        // nothing.
        File[] files = directory.listFiles();
        if (files == null) return;

        for (File file : files) {
            // No hidden-folder or .nomedia filter here, so dot folders are searched too.
            if (file.isDirectory()) {
                scanDirectory(file);
            } else {
                String name = file.getName();
                // Matched ignoring case, so "X.PDF" is offered as well.
                if (name.toLowerCase().endsWith(".pdf")) {
                    pdfs.add(new PdfEntry(name, file.getAbsolutePath()));
                }
            }
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no listener set, the found list is dropped.
        if (listener != null) {
            listener.onComplete(pdfs);
        }
    }

    public void setListener(PdfScanListener listener) {
        this.listener = listener;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
