/*
 * Tests the typed-text-to-PDF screen. The convert helper fills the text box and presses Convert;
 * when a name is given, it also types it into the name dialog and presses OK, which starts a
 * PdfExportTask in the background. The tests wait on that task's status and read the PDF back with
 * WordToPdfActivityTest.pdfText. They cover a first write, an overwrite that needs confirmation,
 * an unwritable output folder and blank input. confirmOverwrite is static so that
 * MergeAndCompressTest can answer the same question before a file is replaced.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivityTest.pdfText;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import app.core.util.AdsTranslateUtils;
import app.pdf.files.PdfExportTask;
import app.task.TaskStatus;
import com.afollestad.materialdialogs.MaterialDialog;

@RunWith(RobolectricTestRunner.class)
public class EditTextToPdfActivityTest {
    private EditTextToPdfActivity activity;

    @Before
    public void setUp() {
        // These ad flags are static, so they are cleared before setup() builds the activity.
        AdsTranslateUtils.textToPdfBannerEnable = false;
        AdsTranslateUtils.textToPdfInterEnable = false;
        // FileProvider caches the storage root it resolved; Robolectric gives each test a new one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity = Robolectric.buildActivity(EditTextToPdfActivity.class).setup().get();
    }

    private void convert(String text, String name) {
        activity.textInput.setText(text);
        activity.findViewById(R.id.btnConvert).performClick();
        // A null name stops right after Convert, for inputs where the name dialog should not
        // appear.
        if (name != null) {
            ((EditText) activity.dialogView.findViewById(R.id.editText)).setText(name);
            activity.dialogView.findViewById(R.id.btnOk).performClick();
        }
    }

    @Test
    public void typedTextBecomesPdf() throws Exception {
        convert("Meeting moved to noon.", "minutes");
        // The export runs off the main thread; waitFor idles the looper until the task reports
        // FINISHED.
        waitFor(() -> activity.pdfTask.getStatus() == TaskStatus.FINISHED);
        File pdf = new File(Environment.getExternalStorageDirectory(), "AllPdfConverter/textToPDF/minutes.pdf");
        // The output lands in AllPdfConverter/textToPDF under external storage, named from the
        // dialog entry with .pdf added.
        assertEquals(pdf.getPath(), activity.outputPath);
        assertTrue(pdfText(pdf).contains("Meeting moved to noon."));

        PdfExportTask first = activity.pdfTask;
        // Converting again to the same name finds minutes.pdf already there and asks first. No new
        // task starts until the question is answered, so pdfTask is still the first one.
        convert("Lunch at one.", "minutes");
        assertSame(first, activity.pdfTask);
        confirmOverwrite();
        // The new task must be a different object and finished; only then does the file hold the
        // new text.
        waitFor(() -> activity.pdfTask != first && activity.pdfTask.getStatus() == TaskStatus.FINISHED);
        assertTrue(pdfText(pdf).contains("Lunch at one."));
    }

    @Test
    public void aPdfThatCannotBeWrittenIsReportedAsAFailure() throws Exception {
        // A file where the output folder belongs leaves nowhere to write the PDF.
        File folder = new File(Environment.getExternalStorageDirectory(), "AllPdfConverter/textToPDF");
        // mkdirs creates only AllPdfConverter, and createNewFile puts a plain file where textToPDF
        // belongs. The task therefore has no folder to write in, and must finish with success
        // false.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        convert("Meeting moved to noon.", "minutes");
        waitFor(() -> activity.pdfTask.getStatus() == TaskStatus.FINISHED);
        assertFalse(activity.pdfTask.success);
    }

    /** Presses OK on the overwrite question, which must be showing. */
    static void confirmOverwrite() {
        // The latest dialog must be a showing MaterialDialog, so a missing question fails here
        // instead of pressing a button on some other dialog.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof MaterialDialog && question.isShowing());
        ((MaterialDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void blankTextAndBlankNameAreRefused() {
        // Whitespace-only text is refused before any name dialog opens, so alertDialog stays null.
        convert("  \n ", null);
        assertNull(activity.alertDialog);
        // A name made only of spaces is refused too, so no export task is created.
        convert("Some text", "   ");
        assertNull(activity.pdfTask);
    }
}
