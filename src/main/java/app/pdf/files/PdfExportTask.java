package app.pdf.files;

import app.callback.PurchaseCallback;
import app.model.FontItem;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

/**
 * Runs PdfExporter.exportPdf off the main thread and reports the start and end to an attached
 * PurchaseCallback.
 */
public class PdfExportTask extends BaseAsyncTask<Object, Object, Object> {

    public PdfExporter exporter;
    public PurchaseCallback listener;
    public String label;
    public boolean success;
    public FontItem item;
    public String ext;
    public boolean tType;

    public PdfExportTask(String _label, PdfExporter exporter, FontItem item, String ext, boolean tType) {
        super();
        this.exporter = exporter;
        this.label = _label;
        this.item = item;
        this.ext = ext;
        this.tType = tType;
    }

    @Override
    public void onPreExecute() {
        // success is reset to true before each run, and the listener is told the work has started.
        super.onPreExecute();
        success = true;
        if (listener != null) {
            this.listener.onPurchaseDone();
        }
    }

    @Override
    public void onPostExecute(Object _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            this.listener.onPurchaseResult(success);
        }
    }

    /**
     * Attaching a listener while the task is RUNNING cancels it with interruption.
     */
    public void attachListener(PurchaseCallback _callback) {
        this.listener = _callback;
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }

    @Override
    public Object doInBackground(Object[] _param) {

        try {
            // tType is passed as exportPdf's show flag and picks the output folder.
            exporter.exportPdf(item, ext, tType);
            return null;

        } catch (Exception _e) {
            success = false;
            _e.printStackTrace();
        }
        return null;
    }
}
