/*
 * Loads a file's text on a background thread while a horizontal progress dialog shows the
 * percentage done. A name whose extension is pdf, in any case, is read page by page with iText's
 * simple text extraction; any other file is read line by line as character text. Both paths
 * publish a percentage as a string, which onProgressUpdate parses back into the dialog, and both
 * stop early on cancellation with the text read so far. onPostExecute hides the dialog and passes
 * the result, or the text "FILE ERROR" after a failure, to the TextCallback.
 */
package app.text.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;

import app.task.BaseAsyncTask;
import app.task.TaskStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
public class FileReadTask extends BaseAsyncTask<String, String, StringBuilder> {

    public final WeakReference<Activity> activityRef;

    public final ProgressDialog progressDialog;

    public FileReadTask(Activity activity) {
        activityRef = new WeakReference<>(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("File reading...");
        // The horizontal bar uses the dialog's default 0 to 100 scale, which matches the
        // percentages published below.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            if (progressDialog != null)
                progressDialog.show();
        } catch (Exception e) {
        }
    }

    //doInBackground
    @Override
    public StringBuilder doInBackground(String... file) {
        PdfReader reader = null;
        BufferedReader myReader = null;
        try {
            File file_path = new File(file[0]);
            // The comparison ignores case, so "X.PDF" is read as a PDF too.
            if ("pdf".equalsIgnoreCase(getExtension(file_path))) {
                StringBuilder text = new StringBuilder();

                // GET ALL TEXT FROM ALL PDF PAGES USING ITEXT LIBRARY
                reader = new PdfReader(file_path.toString());

                // GET PAGE COUNT
                long number_of_pages = reader.getNumberOfPages();

                PdfReaderContentParser pdfReaderContentParser = new PdfReaderContentParser(reader);

                // FOR EACH PAGE GET ALL TEXT
                for (int page = 1; page <= number_of_pages; page++) {
                    // Cancellation is checked before each page; a cancelled run breaks out and
                    // still returns the pages already joined.
                    if (!isCancelled()) {
                        //GETTING TEXT FROM PDF
                        String textFromPage = pdfReaderContentParser.processContent(page, new SimpleTextExtractionStrategy()).getResultantText();

                        // Percent from the page just read, e.g. page 3 of 8 gives 300 / 8 = 37
                        // with integer division; the last page gives 100.
                        publishProgress((int) ((page * 100) / number_of_pages) + "");

                        // Each page ends with a newline, so the result ends with one too.
                        text.append(textFromPage).append("\n");
                    } else {
                        break;
                    }
                }

                reader.close();

                return text;
            } else {
                StringBuilder text = new StringBuilder();
                // READ FILE TEXT AND RETURN IT
                FileInputStream fIn = new FileInputStream(file_path);
                myReader = new BufferedReader(new InputStreamReader(fIn));

                String aDataRow;

                long read = 0;
                // Progress compares the characters read with the file size in bytes, and line
                // breaks are not counted, so the percentage is approximate.
                long total = file_path.length();

                boolean isFirst = true;


                // An empty file yields no line, so the division by total below never runs with a
                // total of 0.
                while (!isCancelled() && (aDataRow = myReader.readLine()) != null) {
                    read += aDataRow.length();

                    publishProgress((int) ((read * 100) / total) + "");

                    // Lines are joined with newline separators, with none before the first line or
                    // after the last.
                    if (isFirst)
                        text.append(aDataRow);
                    else
                        text.append("\n").append(aDataRow);

                    isFirst = false;
                }
                myReader.close();
                fIn.close();

                return text;
            }
        } catch (OutOfMemoryError | Exception e) {
            // The file is released on failure as well.
            if (reader != null) {
                reader.close();
            }
            try {
                if (myReader != null) {
                    myReader.close();
                }
            } catch (Exception ignored) {
            }
            // Every error, out-of-memory included, becomes this text instead of an exception, so
            // the callback must check for it.
            return new StringBuilder("FILE ERROR");
        }
    }

    /**
     * Returns the text after the last dot, e.g. "a.tar.pdf" gives "pdf". A name with no dot, or
     * with its only dot leading such as ".pdf", gives an empty string.
     */
    public String getExtension(File file) {
        String name = file.getName();
        if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
            return name.substring(name.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    @Override
    public void onPostExecute(StringBuilder s) {
        super.onPostExecute(s);

        try {
            // Any exception here is printed and also skips the callback below.
            if (!activityRef.get().isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (callback != null) {
                callback.onTextReady(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        if (!activityRef.get().isFinishing()) {
            if (progressDialog.isShowing()) {
                // values[0] is the percentage string built in doInBackground.
                progressDialog.setProgress(Integer.parseInt(values[0]));
            }
        }
    }

    // CALLBACK
    public TextCallback callback;

    public void setCallback(TextCallback callback) {
        this.callback = callback;
        // Setting a callback while the task runs cancels it, so it is set before execution.
        if (getStatus() == TaskStatus.RUNNING) {
            cancel(true);
        }
    }
}
