/*
 * Background task that walks a folder tree from the first File it is given and collects image
 * files into images while a progress dialog shows on the activity. onPreExecute shows the dialog,
 * doInBackground fills the list by recursion, and onPostExecute dismisses the dialog and hands
 * that same list to the listener, if one is set.
 */
package app.scan;

import android.app.Activity;
import android.app.ProgressDialog;

import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageScanTask extends BaseAsyncTask<File, Void, Void> {

    public interface ImageScanListener {
        void onComplete(ArrayList<ImageEntry> imageList);
    }

    public ImageScanListener listener;
    public ProgressDialog progressDialog;
    public final WeakReference<Activity> activityRef;
    public final ArrayList<ImageEntry> images = new ArrayList<>();
    /**
     * 1 keeps .jpg and .jpeg, 2 keeps .png, and any other value keeps .png, .jpg, .jpeg and .webp;
     * suffixes match case-sensitively, so "A.JPG" is skipped.
     */
    public int filterType;

    public ImageScanTask(Activity activity, int filterType) {
        this.filterType = filterType;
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
        scanDirectory(files[0]);
        return null;
    }

    public final void scanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file.isDirectory()) {
                try {
                    // isHiddenFolder tests the parent of the path it gets, which here is the
                    // folder being listed: while scanning /a/.b, the subfolder /a/.b/c yields
                    // folder name .b and is not entered, yet files directly in /a/.b are still
                    // added.
                    if (!PathUtils.isHiddenFolder(file.getAbsolutePath())) {
                        scanDirectory(file);
                    }
                } catch (Exception ignored) {}
            } else {
                String name = file.getName();
                if (filterType == 1) {
                    if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                        images.add(new ImageEntry(name, file.getAbsolutePath(), false));
                    }
                } else if (filterType == 2) {
                    if (name.endsWith(".png")) {
                        images.add(new ImageEntry(name, file.getAbsolutePath(), false));
                    }
                } else if (name.endsWith(".png") || name.endsWith(".jpeg") ||
                        name.endsWith(".jpg") || name.endsWith(".webp")) {
                    images.add(new ImageEntry(name, file.getAbsolutePath(), false));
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
            listener.onComplete(images);
        }
    }

    /**
     * Replacing the listener during a scan cancels the scan rather than redirecting its result.
     */
    public void setListener(ImageScanListener listener) {
        this.listener = listener;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
