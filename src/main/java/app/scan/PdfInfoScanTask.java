/*
 * Background task that walks a folder tree from its first argument, collecting each file ending in
 * ".pdf" as a FileInfo with formatted size and modification date while a progress dialog shows on
 * the activity. onPostExecute dismisses the dialog and passes the collected list to the listener,
 * if set.
 */
package app.scan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.format.Formatter;

import app.model.FileInfo;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PdfInfoScanTask extends BaseAsyncTask<File, Void, Void> {

    public interface PdfInfoScanListener {
        void onComplete(ArrayList<FileInfo> pdfList);
    }

    public PdfInfoScanListener listener;
    public ProgressDialog progressDialog;
    public final WeakReference<Activity> activityRef;
    public final ArrayList<FileInfo> files = new ArrayList<>();

    public PdfInfoScanTask(Activity activity) {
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
    public Void doInBackground(File... params) {
        scanDirectory(params[0]);
        return null;
    }

    /**
     * Unlike the image scan, no folder is skipped as hidden, and the suffix match is
     * case-sensitive, so "A.PDF" is left out.
     */
    public final void scanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file);
            } else {
                String name = file.getName();
                if (name.endsWith(".pdf")) {
                    // Turns the byte count into short human-readable text using the activity as
                    // context.
                    String size = Formatter.formatShortFileSize(activityRef.get(), file.length());
                    // Day-month-year in the default locale and time zone; a new formatter is built
                    // for each PDF.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(new Date(file.lastModified()));
                    // this.files is the result list, shadowed here by the local files array;
                    // getPath keeps the path relative if the given root was relative.
                    this.files.add(new FileInfo(file.getName(), file.getPath(), size, date));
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
        if (listener != null) {
            listener.onComplete(this.files);
        }
    }

    public void setListener(PdfInfoScanListener listener) {
        this.listener = listener;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
