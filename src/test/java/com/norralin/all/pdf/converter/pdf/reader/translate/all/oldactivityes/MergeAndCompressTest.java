/*
 * Tests PdfMergeFilesActivity and CompressPdfFilesActivity on PDFs built here with iText, picked
 * through MyDocumentShowActivity. The pdf helper writes one page per text, each carrying the same
 * noisy 120x90 JPEG so that compression has something to shrink. The pick helper opens the picker
 * from a button, taps the row whose path matches, and returns the result. The enterName helper
 * fills and confirms the name dialog, and the tap helper presses a button inside a list row after
 * laying the list out. Results are read back with PdfReader and PdfTextExtractor, and firstImage
 * pulls the raw bytes of the first image stream so that sizes before and after can be compared.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.layout;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.waitFor;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.EditTextToPdfActivityTest.confirmOverwrite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyDocumentShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import app.document.extract.PdfImageCompressor;
import app.pdf.files.FileActions;
import app.pdf.files.PdfMergeTask;
import app.task.TaskStatus;

/**
 * NATIVE graphics mode makes Bitmap produce real JPEG and PNG bytes for iText to embed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeAndCompressTest {
    private final File storage = Environment.getExternalStorageDirectory();

    /** A PDF with one page per text, each page with a noisy photo stored at full JPEG quality. */
    private File pdf(String name, String... pages) throws Exception {
        int[] pixels = new int[120 * 90];
        // A fixed seed makes the noise, and so the JPEG sizes, the same on every run.
        Random random = new Random(7);
        // Random RGB with full alpha; noise compresses poorly, so the JPEG quality setting has a
        // large effect on its size.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, leaving room for re-encoding to cut it down.
        Bitmap.createBitmap(pixels, 120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, photo);
        // Sources go under Docs/ in external storage, where the document picker lists them.
        File file = new File(storage, "Docs/" + name);
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String text : pages) {
            // iText ignores newPage on a page that is still empty, so the first text lands on page
            // 1. The merge check relies on there being no blank pages.
            document.newPage();
            document.add(new Paragraph(text));
            document.add(Image.getInstance(photo.toByteArray()));
        }
        document.close();
        return file;
    }

    /** Opens the document picker from the button, taps the file and hands the result back. */
    private void pick(Activity screen, int button, File file) throws Exception {
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MyDocumentShowActivity picker = Robolectric.buildActivity(MyDocumentShowActivity.class, request).setup().get();
        // The picker lists documents in the background, so the test waits for at least one row.
        waitFor(() -> picker.adapter.items.size() > 0);
        RecyclerView grid = picker.findViewById(R.id.recView);
        layout(grid);
        for (int i = 0; i < picker.adapter.items.size(); i++) {
            // Only the row whose path matches is tapped, so each pick adds exactly one file.
            if (picker.adapter.items.get(i).path.equals(file.getPath()))
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.tv_done).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void enterName(View dialogView, String name) {
        ((EditText) dialogView.findViewById(R.id.editText)).setText(name);
        dialogView.findViewById(R.id.btnOk).performClick();
    }

    private static void tap(RecyclerView rows, int row, int button) {
        layout(rows);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    @Test
    public void mergesEveryPageInListOrder() throws Exception {
        // c.PDF has an upper-case extension, and the picker must still list it.
        File a = pdf("a.pdf", "alpha one", "alpha two"), b = pdf("b.pdf", "bravo"), c = pdf("c.PDF", "charlie");
        PdfMergeFilesActivity activity = Robolectric.buildActivity(PdfMergeFilesActivity.class).setup().get();
        pick(activity, R.id.selectFiles, a);
        // With a single file the merge button stays hidden; the row test shows it reappearing once
        // two files are present.
        assertEquals(View.GONE, activity.mergeButton.getVisibility());
        pick(activity, R.id.selectFiles, b);
        pick(activity, R.id.selectFiles, c);
        // Moving row 2 (c) up turns a, b, c into a, c, b. The merged pages therefore read alpha
        // one, alpha two, charlie, bravo.
        tap(activity.selectedFilesView, 2, R.id.up_file);
        activity.mergeButton.performClick();
        enterName(activity.dialogView, "joined");
        // selectedFiles is emptied once the merge has finished, which serves as the signal to read
        // the output.
        waitFor(() -> activity.selectedFiles.isEmpty());

        PdfReader merged = new PdfReader(new File(storage, "AllPdfConverter/mergeFiles/joined.pdf").getPath());
        String[] texts = new String[merged.getNumberOfPages()];
        // iText numbers pages from 1.
        for (int i = 0; i < texts.length; i++) texts[i] = PdfTextExtractor.getTextFromPage(merged, i + 1).trim();
        assertEquals(Arrays.asList("alpha one", "alpha two", "charlie", "bravo"), Arrays.asList(texts));

        // The second merge reuses the name joined, so the overwrite question appears and is left
        // unanswered. mergeTask stays the first one, and the file keeps its 4 pages rather than
        // the 3 that a plus b would give.
        PdfMergeTask first = activity.mergeTask;
        pick(activity, R.id.selectFiles, a);
        pick(activity, R.id.selectFiles, b);
        activity.mergeButton.performClick();
        enterName(activity.dialogView, "joined");
        assertSame(first, activity.mergeTask);
        assertEquals(4, new PdfReader(new File(storage, "AllPdfConverter/mergeFiles/joined.pdf").getPath()).getNumberOfPages());
    }

    @Test
    public void rowButtonsMoveAndRemoveFiles() {
        PdfMergeFilesActivity activity = Robolectric.buildActivity(PdfMergeFilesActivity.class).setup().get();
        // The list is filled directly, bypassing the picker, so refresh and setMergeButtonVisible
        // bring the adapter and button in step by hand.
        activity.selectedFiles.addAll(Arrays.asList("a", "b", "c"));
        activity.filesAdapter.refresh();
        activity.setMergeButtonVisible(true);
        RecyclerView rows = activity.selectedFilesView;
        // Up on the first row and down on the last row change nothing.
        tap(rows, 0, R.id.up_file);
        tap(rows, 2, R.id.down_file);
        assertEquals(Arrays.asList("a", "b", "c"), activity.selectedFiles);
        // Down on row 0 swaps a and b (b, a, c); up on row 2 then swaps a and c (b, c, a).
        tap(rows, 0, R.id.down_file);
        tap(rows, 2, R.id.up_file);
        assertEquals(Arrays.asList("b", "c", "a"), activity.selectedFiles);
        // Removing the middle row drops c, leaving b, a with the merge button still visible.
        tap(rows, 1, R.id.remove);
        assertEquals(Arrays.asList("b", "a"), activity.selectedFiles);
        assertEquals(View.VISIBLE, activity.mergeButton.getVisibility());
        // With one file left, the merge button hides again.
        tap(rows, 0, R.id.remove);
        assertEquals(View.GONE, activity.mergeButton.getVisibility());
    }

    private static byte[] firstImage(PdfReader reader) throws Exception {
        // Scans every object number in the cross-reference table for a stream whose Subtype is
        // Image. Its raw, still-encoded bytes are returned, so size comparisons measure the JPEG
        // data itself; null means no image was found.
        for (int i = 0; i < reader.getXrefSize(); i++) {
            if (reader.getPdfObject(i) instanceof PRStream) {
                PRStream stream = (PRStream) reader.getPdfObject(i);
                if (PdfName.IMAGE.equals(stream.get(PdfName.SUBTYPE))) return PdfReader.getStreamBytesRaw(stream);
            }
        }
        return null;
    }

    @Test
    public void compressesThePickedPdfsImages() throws Exception {
        File source = pdf("photo.pdf", "a photo");
        CompressPdfFilesActivity activity = Robolectric.buildActivity(CompressPdfFilesActivity.class).setup().get();
        pick(activity, R.id.selectFile, source);
        // With 60 entered, the output name gains the suffix _60, as in small_60.pdf below.
        activity.pagesInput.setText("60");
        activity.createPdfButton.performClick();
        enterName(activity.dialogView, "small");
        // The info text becomes visible only after compression has finished.
        waitFor(() -> activity.compressionInfoText.getVisibility() == View.VISIBLE);

        File output = new File(storage, "AllPdfConverter/CompressedFiles/small_60.pdf");
        PdfReader compressed = new PdfReader(output.getPath());
        assertEquals("a photo", PdfTextExtractor.getTextFromPage(compressed, 1).trim());
        // re-encoded at quality 40, the noisy photo shrinks to well under half
        assertTrue(firstImage(compressed).length < firstImage(new PdfReader(source.getPath())).length / 2);
        String info = activity.compressionInfoText.getText().toString();
        // The info text shows both the source and output sizes as formatted by
        // FileActions.formatSize.
        assertTrue(info.contains(FileActions.formatSize(source)) && info.contains(FileActions.formatSize(output)));
        assertEquals(View.VISIBLE, activity.viewPdfButton.getVisibility());

        // The output is overwritten with junk so that the final check proves the file was written
        // again.
        Files.write(output.toPath(), "old".getBytes());
        PdfImageCompressor first = activity.compressor;
        pick(activity, R.id.selectFile, source);
        activity.pagesInput.setText("60");
        activity.createPdfButton.performClick();
        enterName(activity.dialogView, "small");
        // Reusing the name asks before overwriting, so no new compressor starts until the question
        // is confirmed.
        assertSame(first, activity.compressor);
        confirmOverwrite();
        // The replacement compressor must be a new object and finished; the output is then a
        // readable PDF with the page text again.
        waitFor(() -> activity.compressor != first && activity.compressor.getStatus() == TaskStatus.FINISHED);
        assertEquals("a photo", PdfTextExtractor.getTextFromPage(new PdfReader(output.getPath()), 1).trim());
    }

    @Test
    public void aTransparentImageKeepsItsGraySoftMask() throws Exception {
        // 0x80FF0000 is red at alpha 0x80, about half transparent. The PNG keeps that alpha, so
        // the embedded image carries a soft mask.
        Bitmap halfClear = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        halfClear.eraseColor(0x80FF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        halfClear.compress(Bitmap.CompressFormat.PNG, 100, png);
        File source = new File(storage, "clear.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(source));
        document.open();
        document.add(Image.getInstance(png.toByteArray()));
        document.close();

        File output = new File(storage, "clear_40.pdf");
        // Calling doInBackground directly runs the compressor on the test thread without any
        // activity.
        new PdfImageCompressor(source.getPath(), output.getPath(), 60).doInBackground();
        PdfReader compressed = new PdfReader(output.getPath());
        PRStream image = null;
        // The last stream with a DCTDecode filter is taken as the re-encoded color image. Its
        // SMask entry must point to a mask in DeviceGray.
        for (int i = 0; i < compressed.getXrefSize(); i++) {
            if (compressed.getPdfObject(i) instanceof PRStream
                    && PdfName.DCTDECODE.equals(((PRStream) compressed.getPdfObject(i)).get(PdfName.FILTER))) {
                image = (PRStream) compressed.getPdfObject(i);
            }
        }
        PRStream mask = (PRStream) PdfReader.getPdfObject(image.get(PdfName.SMASK));
        assertEquals(PdfName.DEVICEGRAY, mask.get(PdfName.COLORSPACE));
    }

    @Test
    public void percentageMustBeOneToHundred() {
        CompressPdfFilesActivity activity = Robolectric.buildActivity(CompressPdfFilesActivity.class).setup().get();
        // An empty value, 0 and 101 are refused without opening a dialog; the bounds 1 and 100 are
        // accepted.
        for (String refused : new String[]{"", "0", "101"}) {
            activity.pagesInput.setText(refused);
            activity.createPdfButton.performClick();
            assertNull(refused, activity.inputDialog);
        }
        for (String accepted : new String[]{"1", "100"}) {
            // inputDialog is reset so that each accepted value must open its own showing dialog.
            activity.inputDialog = null;
            activity.pagesInput.setText(accepted);
            activity.createPdfButton.performClick();
            assertTrue(accepted, activity.inputDialog.isShowing());
        }
    }
}
