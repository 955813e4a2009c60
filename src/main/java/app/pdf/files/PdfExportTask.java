/*
 * Runs one PDF export as a task and reports the outcome to a PurchaseCallback. onPreExecute resets
 * success to true and signals the listener. doInBackground then calls PdfExporter.exportPdf and
 * clears success if it throws, and onPostExecute hands the flag to the listener. The success field
 * is the only state these steps share.
 */
package app.pdf.files;

import app.callback.PurchaseCallback;
import app.model.FontItem;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

public class PdfExportTask extends BaseAsyncTask<Object, Object, Object> {

    public PdfExporter exporter;
    public PurchaseCallback listener;
    public String label;
    public boolean success;
    public FontItem item;
    public String ext;
    public boolean textToPdf;

    public PdfExportTask(String label, PdfExporter exporter, FontItem item, String ext, boolean textToPdf) {
        super();
        this.exporter = exporter;
        this.label = label;
        this.item = item;
        this.ext = ext;
        this.textToPdf = textToPdf;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        success = true;
        if (listener != null) {
            this.listener.onPurchaseDone();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (listener != null) {
            this.listener.onPurchaseResult(success);
        }
    }

    /**
     * Setting a listener while the task's status is RUNNING also cancels the task.
     */
    public void attachListener(PurchaseCallback callback) {
        this.listener = callback;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {

        try {
            // textToPdf is passed on to exportPdf, where it picks the output folder.
            exporter.exportPdf(item, ext, textToPdf);
            return null;

        } catch (Exception e) {
            // exportPdf wraps its failures in a RuntimeException, which is caught here so that
            // onPostExecute reports false.
            success = false;
            e.printStackTrace();
        }
        return null;
    }
}
