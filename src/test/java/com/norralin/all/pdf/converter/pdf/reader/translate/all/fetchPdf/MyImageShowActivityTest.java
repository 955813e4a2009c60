package com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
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
        for (int i = 0; i < 1000 && picker.images.size() < 51; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView grid = picker.findViewById(R.id.recView);
        for (int i = 0; i < 51; i++) {
            grid.scrollToPosition(i);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("50/50", ((TextView) picker.findViewById(R.id.tv_selectedFiles)).getText().toString());
        assertTrue(picker.images.get(49).isSelected() && !picker.images.get(50).isSelected());

        picker.findViewById(R.id.tv_done).performClick();
        assertEquals(50, AdsTranslateUtils.stringList.size());
        assertTrue(picker.isFinishing());
    }
}
