/*
 * Tests image-to-PDF conversion end to end. Image files are written to external storage, picked
 * through MyImageShowActivity, and converted with the grayscale option. The output is then checked
 * with iText's PdfReader and in PdfCreateHistoryActivity. Each activity is built separately, so
 * the test builds the picker from the intent the screen started and hands its result back with
 * receiveResult. waitFor and layout are public static and reused by the other test classes here.
 * Tests that only need a path add it straight to the static selectedImagePaths list and skip the
 * picker.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PdfCreateHistoryActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf.MyImageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.task.TaskStatus;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * NATIVE graphics mode makes Bitmap.compress write real PNG and JPEG data, which the conversion
 * then decodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPdfActivityTest {
    /**
     * Every test file and expected output path is resolved under this root.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /** Runs the main looper until the background task has reported back. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s of wall
        // time. The final assert fails the test if the condition never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void layout(RecyclerView list) {
        // Exact 1080x1920 specs give the RecyclerView a real size, so it binds view holders for
        // the positions that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static ImageToPdfActivity open(String type) {
        // The imageType extra chooses the output subfolder: "all" writes to imageToPDF/all and
        // "png" to imageToPDF/png, as the paths below show.
        return Robolectric.buildActivity(ImageToPdfActivity.class, new Intent().putExtra("imageType", type)).setup().get();
    }

    @Test
    public void picksImagesAndWritesOnePagePerImageInGrayscale() throws Exception {
        // Four images in two folders with three extensions (.png, .jpg, .jpeg), so the picker must
        // find all of them.
        String[] names = {"DCIM/a.png", "DCIM/b.png", "Pictures/c.jpg", "Pictures/d.jpeg"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(storage, names[i]);
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            // Each image gets its own opaque color. For i = 0, 1, 2 the products are 0x404040,
            // 0x808080 and 0xC0C0C0. For i = 3 the product is 0x1010100, whose top byte is covered
            // by the 0xFF alpha, giving 0xFF010100.
            bitmap.eraseColor(0xFF000000 | (0x404040 * (i + 1)));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The first two are written as PNG and the last two as JPEG, matching their
                // extensions.
                bitmap.compress(i < 2 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ImageToPdfActivity activity = open("all");
        activity.findViewById(R.id.addImages).performClick();
        // The Add button starts the picker for a result; the test reuses that intent so the picker
        // gets the same extras.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MyImageShowActivity picker = Robolectric.buildActivity(MyImageShowActivity.class, pick).setup().get();
        waitFor(() -> picker.images.size() == 4);
        RecyclerView grid = picker.findViewById(R.id.recView);
        for (int i = 0; i < 4; i++) {
            // Layout is repeated before each tap so that the holder for the next position is bound
            // after the previous click.
            layout(grid);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.tv_done).performClick();
        // Delivers the picker's result code and intent back to the screen, as the system would on
        // return.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((CheckBox) activity.findViewById(R.id.radiobtn)).setChecked(true);
        // With the checkbox on, one _grayscale image per picked file is also written into
        // imageToPDF, as asserted below.
        activity.findViewById(R.id.pdfCreate).performClick();
        ((EditText) activity.dialogView.findViewById(R.id.editText)).setText("holiday");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        // The open button becomes visible only when the background conversion has reported back.
        waitFor(() -> activity.openPdfButton.getVisibility() == View.VISIBLE);

        File pdf = new File(storage, "AllPdfConverter/imageToPDF/all/holiday.pdf");
        // outputFolder holds the full path of the PDF, not just its folder.
        assertEquals(pdf.getPath(), activity.outputFolder);
        // One page per picked image: 4 images give 4 pages.
        assertEquals(4, new PdfReader(pdf.getPath()).getNumberOfPages());
        assertEquals(4, new File(storage, "AllPdfConverter/imageToPDF").list((d, n) -> n.contains("_grayscale")).length);

        // History is opened with startActivity. Built from that intent, it lists the new
        // holiday.pdf in its first row.
        activity.findViewById(R.id.btnHistory).performClick();
        PdfCreateHistoryActivity history = Robolectric.buildActivity(PdfCreateHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        layout(rows);
        assertEquals("holiday.pdf", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void anImageThatCannotBeDecodedFailsTheGrayscalePdfWithoutACrash() throws Exception {
        File broken = new File(storage, "DCIM/broken.png");
        broken.getParentFile().mkdirs();
        // Bytes that are not an image make decoding fail; the task must still finish and report
        // success false.
        Files.write(broken.toPath(), "not an image".getBytes());
        ImageToPdfActivity activity = open("png");
        ImageToPdfActivity.selectedImagePaths.add(broken.getPath());
        ((CheckBox) activity.findViewById(R.id.radiobtn)).setChecked(true);
        activity.findViewById(R.id.pdfCreate).performClick();
        ((EditText) activity.dialogView.findViewById(R.id.editText)).setText("broken");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        // The wait is on the task status, which is reached on failure as well as on success.
        waitFor(() -> activity.pdfCreateTask.getStatus() == TaskStatus.FINISHED);
        assertFalse(activity.pdfCreateTask.success);
    }

    @Test
    public void nameDialogRefusesBlankAndAsksBeforeOverwriting() throws Exception {
        ImageToPdfActivity activity = open("png");
        ImageToPdfActivity.selectedImagePaths.add(new File(storage, "a.png").getPath());
        activity.findViewById(R.id.pdfCreate).performClick();
        EditText name = activity.dialogView.findViewById(R.id.editText);
        // A spaces-only name keeps the name dialog showing and starts nothing.
        name.setText("   ");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.createPdfDialog.isShowing());

        // createNewFile needs imageToPDF/png to exist, so the activity has made that folder by
        // this point. The existing taken.pdf then makes OK ask an overwrite question, and no task
        // is created until it is answered.
        assertTrue(new File(storage, "AllPdfConverter/imageToPDF/png/taken.pdf").createNewFile());
        name.setText("taken");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.pdfCreateTask);
    }
}
