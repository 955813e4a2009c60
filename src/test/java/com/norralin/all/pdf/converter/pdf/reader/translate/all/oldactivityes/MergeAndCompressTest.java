package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.layout;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyDocumentShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import app.core.util.AdsTranslateUtils;
import app.pdf.files.FileActions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeAndCompressTest {
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void noAds() {
        AdsTranslateUtils.pdfMergeBannerEnable = false;
        AdsTranslateUtils.pdfMergeInterEnable = false;
        AdsTranslateUtils.compressPdfBannerEnable = false;
        AdsTranslateUtils.compressPdfInterEnable = false;
    }

    /** A noisy photo as JPEG bytes at full quality. */
    private static byte[] photo() {
        int[] pixels = new int[120 * 90];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** One page per text, each with the photo. */
    private File pdf(String name, String... pages) throws Exception {
        File file = new File(storage, "Docs/" + name);
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String text : pages) {
            document.newPage();
            document.add(new Paragraph(text));
            document.add(Image.getInstance(photo()));
        }
        document.close();
        return file;
    }

    /** Opens the document picker from the button, taps the file and returns it to the screen. */
    private void pick(Activity screen, int button, File file) throws Exception {
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MyDocumentShowActivity picker = Robolectric.buildActivity(MyDocumentShowActivity.class, request).setup().get();
        waitFor(() -> picker.adapter.items.size() > 0);
        RecyclerView grid = picker.findViewById(R.id.recView);
        layout(grid);
        for (int i = 0; i < picker.adapter.items.size(); i++) {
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

    private static String text(PdfReader reader, int page) throws Exception {
        return PdfTextExtractor.getTextFromPage(reader, page).trim();
    }

    @Test
    public void mergesEveryPageInListOrder() throws Exception {
        File a = pdf("a.pdf", "alpha one", "alpha two");
        File b = pdf("b.pdf", "bravo");
        File c = pdf("c.pdf", "charlie");
        PdfMergeFilesActivity activity = Robolectric.buildActivity(PdfMergeFilesActivity.class).setup().get();
        pick(activity, R.id.selectFiles, a);
        assertEquals(View.GONE, activity.mergeButton.getVisibility());
        pick(activity, R.id.selectFiles, b);
        pick(activity, R.id.selectFiles, c);
        assertEquals(View.VISIBLE, activity.mergeButton.getVisibility());
        tap(activity.selectedFilesView, 2, R.id.up_file);

        activity.mergeButton.performClick();
        enterName(activity.dialogView, "joined");
        waitFor(() -> activity.selectedFiles.isEmpty());

        PdfReader merged = new PdfReader(new File(storage, "AllPdfConverter/mergeFiles/joined.pdf").getPath());
        assertEquals(4, merged.getNumberOfPages());
        assertEquals(Arrays.asList("alpha one", "alpha two", "charlie", "bravo"),
                Arrays.asList(text(merged, 1), text(merged, 2), text(merged, 3), text(merged, 4)));
    }

    @Test
    public void rowButtonsMoveAndRemoveFiles() {
        PdfMergeFilesActivity activity = Robolectric.buildActivity(PdfMergeFilesActivity.class).setup().get();
        activity.selectedFiles.addAll(Arrays.asList("/x/a.pdf", "/x/b.pdf", "/x/c.pdf"));
        activity.filesAdapter.refresh();
        activity.setMergeButtonVisible(true);
        RecyclerView rows = activity.selectedFilesView;

        tap(rows, 0, R.id.up_file);
        tap(rows, 2, R.id.down_file);
        assertEquals(Arrays.asList("/x/a.pdf", "/x/b.pdf", "/x/c.pdf"), activity.selectedFiles);
        tap(rows, 0, R.id.down_file);
        assertEquals(Arrays.asList("/x/b.pdf", "/x/a.pdf", "/x/c.pdf"), activity.selectedFiles);
        tap(rows, 2, R.id.up_file);
        assertEquals(Arrays.asList("/x/b.pdf", "/x/c.pdf", "/x/a.pdf"), activity.selectedFiles);
        tap(rows, 1, R.id.remove);
        assertEquals(Arrays.asList("/x/b.pdf", "/x/a.pdf"), activity.selectedFiles);
        assertEquals(View.VISIBLE, activity.mergeButton.getVisibility());
        tap(rows, 0, R.id.remove);
        assertEquals(View.GONE, activity.mergeButton.getVisibility());
    }

    private static byte[] firstImage(PdfReader reader) throws Exception {
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object != null && object.isStream() && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
                assertEquals(PdfName.DCTDECODE, ((PRStream) object).get(PdfName.FILTER));
                return PdfReader.getStreamBytesRaw((PRStream) object);
            }
        }
        return null;
    }

    @Test
    public void compressesThePickedPdfsImages() throws Exception {
        File source = pdf("photo.pdf", "a photo");
        CompressPdfFilesActivity activity = Robolectric.buildActivity(CompressPdfFilesActivity.class).setup().get();
        pick(activity, R.id.selectFile, source);
        activity.pagesInput.setText("60");
        activity.createPdfButton.performClick();
        enterName(activity.dialogView, "small");
        waitFor(() -> activity.compressionInfoText.getVisibility() == View.VISIBLE);

        File output = new File(storage, "AllPdfConverter/CompressedFiles/small_60.pdf");
        PdfReader compressed = new PdfReader(output.getPath());
        assertEquals("a photo", text(compressed, 1));
        byte[] before = firstImage(new PdfReader(source.getPath()));
        byte[] after = firstImage(compressed);
        assertTrue(after.length < before.length / 2);
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(after, 0, after.length));
        String info = activity.compressionInfoText.getText().toString();
        assertTrue(info.contains(FileActions.formatSize(source)) && info.contains(FileActions.formatSize(output)));
    }

    @Test
    public void percentageMustBeOneToHundred() {
        CompressPdfFilesActivity activity = Robolectric.buildActivity(CompressPdfFilesActivity.class).setup().get();
        for (String refused : new String[]{"", "0", "101"}) {
            activity.pagesInput.setText(refused);
            activity.createPdfButton.performClick();
            assertNull(refused, activity.inputDialog);
        }
        for (String accepted : new String[]{"1", "100"}) {
            activity.inputDialog = null;
            activity.pagesInput.setText(accepted);
            activity.createPdfButton.performClick();
            assertTrue(accepted, activity.inputDialog.isShowing());
            activity.inputDialog.dismiss();
        }
    }
}
