package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.core.util.AdsTranslateUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPdfActivityTest {
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void noAds() {
        AdsTranslateUtils.imageToPdfBannerEnable = false;
        AdsTranslateUtils.imageToPdfInterEnable = false;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private void image(String path, Bitmap.CompressFormat format, int color) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    @Test
    public void picksImagesAndWritesOnePagePerImageInGrayscale() throws Exception {
        image("DCIM/a.png", Bitmap.CompressFormat.PNG, Color.RED);
        image("DCIM/b.png", Bitmap.CompressFormat.PNG, Color.GREEN);
        image("Pictures/c.jpg", Bitmap.CompressFormat.JPEG, Color.BLUE);
        image("Pictures/d.jpeg", Bitmap.CompressFormat.JPEG, Color.YELLOW);
        ImageToPdfActivity activity = Robolectric.buildActivity(ImageToPdfActivity.class,
                new Intent().putExtra("imageType", "all")).setup().get();

        activity.findViewById(R.id.addImages).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MyImageShowActivity picker = Robolectric.buildActivity(MyImageShowActivity.class, pick).setup().get();
        waitFor(() -> picker.images.size() == 4);
        RecyclerView grid = picker.findViewById(R.id.recView);
        for (int i = 0; i < 4; i++) {
            layout(grid);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.tv_done).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(4, ImageToPdfActivity.selectedImagePaths.size());

        ((CheckBox) activity.findViewById(R.id.radiobtn)).setChecked(true);
        activity.findViewById(R.id.pdfCreate).performClick();
        ((EditText) activity.dialogView.findViewById(R.id.editText)).setText("holiday");
        activity.dialogView.findViewById(R.id.btnOk).performClick();
        waitFor(() -> activity.openPdfButton.getVisibility() == View.VISIBLE);

        File pdf = new File(storage, "AllPdfConverter/imageToPDF/all/holiday.pdf");
        assertEquals(pdf.getPath(), activity.outputFolder);
        assertEquals(4, new PdfReader(pdf.getPath()).getNumberOfPages());
        // the grayscale copies were written first and used for the pages
        assertEquals(4, new File(storage, "AllPdfConverter/imageToPDF").list((d, n) -> n.contains("_grayscale")).length);

        activity.findViewById(R.id.btnHistory).performClick();
        PdfCreateHistoryActivity history = Robolectric.buildActivity(PdfCreateHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        layout(rows);
        assertEquals("holiday.pdf", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void blankNameIsRefused() {
        ImageToPdfActivity activity = Robolectric.buildActivity(ImageToPdfActivity.class,
                new Intent().putExtra("imageType", "png")).setup().get();
        ImageToPdfActivity.selectedImagePaths.add(new File(storage, "a.png").getPath());
        activity.findViewById(R.id.pdfCreate).performClick();
        ((EditText) activity.dialogView.findViewById(R.id.editText)).setText("   ");
        activity.dialogView.findViewById(R.id.btnOk).performClick();

        assertTrue(activity.createPdfDialog.isShowing());
        assertNull(activity.pdfCreateTask);
    }
}
