/*
 * Merges the pages of several PDFs into one new file, in the order the paths are given, as a
 * background task, with optional AES-128 encryption. onPreExecute clears success and resets the
 * listener. doInBackground builds the output path and copies every page of each input with
 * PdfCopy. onPostExecute reports success and the output path.
 */
package app.pdf.files;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

import app.callback.ResultListener;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

public class PdfMergeTask extends BaseAsyncTask<String, Void, Void> {
    public String fileName;
    public String filePath;
    public String userPassword;
    public String ownerPassword;
    public boolean encrypt;
    /**
     * Boxed, and set to false in onPreExecute before any work starts.
     */
    public Boolean success;
    public ResultListener listener;

    public PdfMergeTask(String name, String path, boolean encrypt, String userPassword, String ownerPassword) {
        this.fileName = name;
        this.filePath = path;
        this.encrypt = encrypt;
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        success = false;
        if (listener != null)
            listener.onReset();
    }

    @Override
    public Void doInBackground(String... paths) {
        FileOutputStream out = null;
        try {
            Document document = new Document();
            // Both fields are rewritten, and the listener later receives the rewritten path. No
            // separator is added, so the folder path must end with one, e.g. "/docs/" and "a" give
            // "/docs/a.pdf".
            fileName = fileName + ".pdf";
            filePath = filePath + fileName;
            out = new FileOutputStream(filePath);
            PdfCopy copy = new PdfCopy(document, out);
            if (encrypt) {
                // The passwords are turned into bytes with the default charset. Readers of the
                // output are allowed to print and copy.
                copy.setEncryption(userPassword.getBytes(), ownerPassword.getBytes(), PdfWriter.AllowPrinting
                        | PdfWriter.AllowCopy, PdfWriter.ENCRYPTION_AES_128);
            }
            document.open();
            for (String path : paths) {
                PdfReader reader = new PdfReader(path);
                int count = reader.getNumberOfPages();
                // PdfReader numbers pages from 1, so pages 1 to count are copied.
                for (int i = 1; i <= count; i++) {
                    PdfImportedPage page = copy.getImportedPage(reader, i);
                    copy.addPage(page);
                }
                // Its pages are written out, so the input can be released.
                copy.freeReader(reader);
                reader.close();
            }
            // Set before close; if close throws, the catch sets it back to false.
            success = true;
            document.close();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            // The output file is released even when the merge fails part way.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onResult(this.success, filePath);
    }

    /**
     * A task that is already running is cancelled when a listener is set.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
        if (this.getStatus() == TaskStatus.RUNNING)
            this.cancel(true);
    }
}
