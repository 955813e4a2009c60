/*
 * Robolectric tests for the word-to-PDF screen and the code behind it: setUp resets shared state
 * and registers MediaStoreProvider before each test. The first test drives the whole flow: a pick
 * intent opens FilePickerActivity, a list row is clicked, the result goes back to
 * WordToPdfActivity, the name dialog is confirmed, and the output PDF is checked for the preferred
 * page size, font and text. It then converts again over an existing file and checks the overwrite
 * prompt. The other tests call PdfExporter per extension, check which picked extensions enable the
 * create button, and check UriPathResolver on downloads document ids.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static app.document.extract.TextExtractorsTest.docx;
import static app.document.extract.TextExtractorsTest.memoDoc;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.EditTextToPdfActivityTest.confirmOverwrite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.core.util.AdsTranslateUtils;
import app.media.feed.FileItem;
import app.model.FontItem;
import app.pdf.files.PdfExportTask;
import app.pdf.files.PdfExporter;
import app.pdf.files.UriPathResolver;
import app.task.TaskStatus;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class WordToPdfActivityTest {
    /**
     * Root for every fixture file and for the AllPdfConverter output folder the tests read back.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        // Static fields keep their values across tests in one JVM, so they are reset before each
        // test.
        AdsTranslateUtils.wordToPdfBannerEnable = false;
        AdsTranslateUtils.wordToPdfInterEnable = false;
        // Registers MediaStoreProvider under the MediaStore authority, so MediaStore queries made
        // by the activities in these tests reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Polls up to 1000 times, idling the main looper so posted callbacks run, then sleeping 10 ms;
     * that gives roughly ten seconds. The final assert fails the test if the condition still does
     * not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates missing parent folders first; the text is written with the platform default charset.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Reads only page 1, which is enough for the one-page outputs made here.
     */
    static String pdfText(File pdf) throws Exception {
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
    }

    @Test
    public void pickedDocBecomesPdfWithThePreferredPageAndFont() throws Exception {
        // These stored preferences are checked later: the A5 width, and 14 and red in the page
        // content.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DefaultPageSize", "A5").putInt("StartFontSize", 14).putInt("StartFontColor", Color.RED).commit();
        new File(storage, "Download").mkdirs();
        new File(storage, "Documents").mkdirs();
        // Seven files are written, but only memo.doc, report.docx, notes.txt and letter.rtf are
        // expected in the picker; empty.txt, the file under .thumbs and the jpg must be left out.
        memoDoc(new File(storage, "Download/memo.doc"));
        docx(new File(storage, "Documents/report.docx"), "<w:p><w:r><w:t>Report</w:t></w:r></w:p>");
        write("Documents/notes.txt", "notes");
        write("Download/letter.rtf", "{\\rtf1 letter}");
        write("Documents/empty.txt", "");
        write(".thumbs/old.txt", "hidden");
        write("DCIM/photo.jpg", "jpg");
        WordToPdfActivity activity = Robolectric.buildActivity(WordToPdfActivity.class).setup().get();

        activity.findViewById(R.id.selectFile).performClick();
        // The picker is built from the exact intent the activity started, so it gets the same
        // extras.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker fills its adapter asynchronously, so the test waits for exactly four items.
        waitFor(() -> picker.adapter.getItemCount() == 4);
        Set<String> names = new HashSet<>();
        // Stays -1 if memo.doc is absent, but the set assert below fails before the index is used.
        int memo = -1;
        for (int i = 0; i < 4; i++) {
            names.add(picker.adapter.getItem(i).getName());
            if (picker.adapter.getItem(i).getName().equals("memo.doc")) memo = i;
        }
        assertEquals(new HashSet<>(Arrays.asList("memo.doc", "report.docx", "notes.txt", "letter.rtf")), names);
        RecyclerView list = picker.findViewById(R.id.file_list);
        // RecyclerView makes view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(memo).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities, so the picker's result is handed
        // to the activity by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, activity.createPdfButton.getVisibility());
        assertEquals("File: memo.doc", activity.fileNameView.getText().toString());

        activity.createPdfButton.performClick();
        ((EditText) activity.dialogView.findViewById(R.id.editText)).setText("memo");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        // The test treats the create button becoming GONE as the sign that conversion has
        // finished.
        waitFor(() -> activity.createPdfButton.getVisibility() == View.GONE);

        File pdf = new File(storage, "AllPdfConverter/wordToPDf/memo.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(PageSize.A5.getWidth(), reader.getPageSize(1).getWidth(), 0.1);
        String content = new String(reader.getPageContent(1));
        // In PDF page content, " 14 Tf" sets the font size to 14, and "1 0 0 rg" sets the fill
        // colour to RGB (1, 0, 0), which is Color.RED.
        assertTrue(content, content.contains(" 14 Tf") && content.contains("1 0 0 rg"));
        // This sentence comes from the memoDoc fixture, so it proves the .doc text was extracted.
        assertTrue(pdfText(pdf).contains("Hello from a Word file."));

        // The PDF is replaced with junk bytes, so the final text check proves the file was written
        // again.
        Files.write(pdf.toPath(), "old".getBytes());
        // The finished task is kept so the test can tell when a new task has started.
        PdfExportTask first = activity.conversionTask;
        activity.findViewById(R.id.selectFile).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's earlier result is replayed, so memo.doc is selected again and memo.pdf
        // already exists.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        activity.createPdfButton.performClick();
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        // While the overwrite question is open, no new conversion task may be started.
        assertSame(first, activity.conversionTask);
        confirmOverwrite();
        // Both conditions are needed: a new task object, and that task in the FINISHED state.
        waitFor(() -> activity.conversionTask != first && activity.conversionTask.getStatus() == TaskStatus.FINISHED);
        assertTrue(pdfText(pdf).contains("Hello from a Word file."));
    }

    @Test
    public void eachExtensionIsReadItsOwnWay() throws Exception {
        // The three arrays line up by index; for example, a.txt with its CRLF break is expected to
        // read back as "plain line one\nline two".
        File[] sources = {write("a.txt", "plain line one\r\nline two"), write("b.rtf", "{\\rtf1 rich}"),
                docx(new File(storage, "d.docx"), "<w:p><w:r><w:t>from docx</w:t></w:r></w:p>")};
        String[] exts = {".txt", ".rtf", ".docx"};
        // The RTF source is expected back word for word, braces and \rtf1 included.
        String[] expected = {"plain line one\nline two", "{\\rtf1 rich}", "from docx"};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The output folder is made beforehand, so this test does not depend on the exporter
        // creating it.
        new File(storage, "AllPdfConverter/wordToPDf").mkdirs();
        for (int i = 0; i < 3; i++) {
            new PdfExporter(activity).exportPdf(new FontItem("out" + i, "A4", false, null, Uri.fromFile(sources[i]),
                    12, null, Color.BLACK, Color.WHITE, sources[i].getPath()), exts[i], false);
            // The extension is the assert message, so a failure names the reader that broke.
            assertTrue(exts[i], pdfText(new File(storage, "AllPdfConverter/wordToPDf/out" + i + ".pdf")).contains(expected[i]));
        }
    }

    @Test
    public void onlyTheFourDocumentExtensionsCanBeConverted() {
        WordToPdfActivity activity = Robolectric.buildActivity(WordToPdfActivity.class).setup().get();
        // A refused pick leaves the earlier one selected.
        for (String name : new String[]{"scan.pdf", "letter.rtf", "photo.pdf"}) {
            activity.findViewById(R.id.selectFile).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            ArrayList<FileItem> files = new ArrayList<>();
            files.add(new FileItem(1, name, "/" + name, 5, Uri.parse("content://media/external/file/" + name)));
            // Hiding the button before each result means the visibility checked below comes from
            // this pick alone.
            activity.setCreateButtonVisible(false);
            // The list goes under the "MEDIA_FILES" extra, which is the key the activity reads the
            // picked files from.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", files));
            // scan.pdf leaves the button GONE, letter.rtf makes it VISIBLE, and photo.pdf turns it
            // GONE again.
            assertEquals(name, name.endsWith(".rtf") ? View.VISIBLE : View.GONE, activity.createPdfButton.getVisibility());
        }
        // After the refused photo.pdf, the extension and URI still belong to letter.rtf.
        assertEquals(".rtf", activity.fileExtension);
        assertEquals(Uri.parse("content://media/external/file/letter.rtf"), activity.selectedUri);
    }

    @Test
    public void downloadsDocumentIdsThatAreNotRowNumbersResolveWithoutARowLookup() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String downloads = "com.android.providers.downloads.documents";
        // A "raw:" id holds the path itself, so the part after the prefix is returned without any
        // provider query.
        assertEquals("/storage/emulated/0/Download/memo.doc", UriPathResolver.getDocumentPath(resolver,
                DocumentsContract.buildDocumentUri(downloads, "raw:/storage/emulated/0/Download/memo.doc")));
        // "msf:12" is neither a raw path nor a plain row number, and it resolves to null.
        assertNull(UriPathResolver.getDocumentPath(resolver, DocumentsContract.buildDocumentUri(downloads, "msf:12")));
    }
}
