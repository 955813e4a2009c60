/*
 * Checks that the image picker caps a selection at fifty. Fifty-one empty PNG files are created in
 * external storage and every grid cell is tapped. Only the first fifty stay selected, and only
 * those are handed on when Done is pressed. The files have no content, and the picker is still
 * expected to list all of them.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf;

import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.layout;
import static com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.core.util.AdsTranslateUtils;

@RunWith(RobolectricTestRunner.class)
public class MyImageShowActivityTest {

    @Test
    public void selectionStopsAtFifty() throws Exception {
        for (int i = 0; i < 51; i++) {
            new File(Environment.getExternalStorageDirectory(), "img" + i + ".png").createNewFile();
        }
        MyImageShowActivity picker = Robolectric.buildActivity(MyImageShowActivity.class,
                new Intent().putExtra("getType", 2)).setup().get();
        // The picker fills its list in the background, so the test waits until all 51 entries
        // appear before touching the grid.
        waitFor(() -> picker.images.size() == 51);
        RecyclerView grid = picker.findViewById(R.id.recView);
        for (int i = 0; i < 51; i++) {
            // Scrolling first brings each position into the laid-out range; cells past the first
            // screen would otherwise have no view holder.
            grid.scrollToPosition(i);
            layout(grid);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // The 51st tap is ignored: the counter stays at 50/50, and index 50 (the 51st image) stays
        // unselected while index 49 is selected.
        assertEquals("50/50", ((TextView) picker.findViewById(R.id.tv_selectedFiles)).getText().toString());
        assertTrue(picker.images.get(49).isSelected() && !picker.images.get(50).isSelected());

        picker.findViewById(R.id.tv_done).performClick();
        // Done copies only the selected paths into the shared static
        // AdsTranslateUtils.pickedImagePaths, giving 50 rather than 51.
        assertEquals(50, AdsTranslateUtils.pickedImagePaths.size());
    }
}
