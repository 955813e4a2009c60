/*
 * Tests PdfCreateHistoryActivity by writing small PDF files into folders under external storage,
 * opening the screen with a "chooseDir" extra, and reading the list back row by row. open() waits
 * for either the list or the empty view. list() lays out the RecyclerView so every row has a view
 * holder, and rows() turns the adapter into file names with "AD" for ad rows. Row taps open a
 * dialog whose items start intents, read through started(), while long presses begin a
 * multi-selection that the bar's buttons act on. setUp registers PDF handlers through
 * HomeActivityTest.handler so those intents resolve.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PdfCreateHistoryActivityTest {
    /**
     * Every folder the tests write into sits under this root, which the screen scans.
     */
    private final File root = new File(Environment.getExternalStorageDirectory(), "AllPdfConverter");

    @Before
    public void setUp() throws Exception {
        // Drops the static AppPrefs instance so each test's activity reads preferences afresh.
        AppPrefs.instance = null;
        // FileProvider keeps the first test's storage root in a static cache; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The expected row lists include ad rows; the flag is static and StartFlowTest also sets
        // it, so each test turns it on here.
        AdsTranslateUtils.pdfCreateHistoryNativeEnable = true;
        // Open, single share and multiple share of PDFs each need a handler, because the dialog's
        // open and share items and shareSelected go through these actions.
        HomeActivityTest.handler(Intent.ACTION_VIEW, "application/pdf", null);
        HomeActivityTest.handler(Intent.ACTION_SEND, "application/pdf", null);
        HomeActivityTest.handler(Intent.ACTION_SEND_MULTIPLE, "application/pdf", null);
    }

    private File pdf(String folder, String name, long minute) throws Exception {
        // folder may contain a slash, as in "imageToPDF/png", and mkdirs creates each missing
        // level.
        File file = new File(root, folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        // Modification times are a fixed base plus the given minutes, so minute decides the order:
        // a file written with minute 4 is newer than one with 3 and lists before it.
        file.setLastModified(1_600_000_000_000L + minute * 60_000L);
        return file;
    }

    private static PdfCreateHistoryActivity open(String chooseDir) throws InterruptedException {
        // After setup, the screen is polled up to 500 times at 10 ms, about 5 s, until the empty
        // view r1 is visible or the list has an adapter. A screen that shows neither is still
        // returned and then fails in the assertions.
        PdfCreateHistoryActivity history = Robolectric.buildActivity(PdfCreateHistoryActivity.class,
                new Intent().putExtra("chooseDir", chooseDir)).setup().get();
        // "allpdf" scans on a worker thread.
        for (int i = 0; i < 500 && history.findViewById(R.id.r1).getVisibility() != View.VISIBLE
                && list(history).getAdapter() == null; i++) {
            Thread.sleep(10);
        }
        return history;
    }

    /** The list laid out tall enough to hold every row. */
    private static RecyclerView list(PdfCreateHistoryActivity history) {
        // Idles the main looper first on every call, so results the scan posted are applied before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        // An exact size of 1080 by 5000 is tall enough for every row in these tests to be bound,
        // so findViewHolderForAdapterPosition returns a holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The rows as shown: each file row's name, "AD" for an ad row. */
    private static List<String> rows(PdfCreateHistoryActivity history) {
        RecyclerView list = list(history);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 1 marks an ad row, which has no tvResult; any other type is read as a file
            // row by the name it shows.
            rows.add(list.getAdapter().getItemViewType(i) == 1 ? "AD"
                    : ((TextView) row(history, i).findViewById(R.id.tvResult)).getText().toString());
        }
        return rows;
    }

    private static View row(PdfCreateHistoryActivity history, int position) {
        // Lays the list out again before the lookup, so positions reflect deletions made since the
        // last call.
        return list(history).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(PdfCreateHistoryActivity history) {
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void toolHistoryListsNewestFirstAndEachRowOpensSharesPrintsAndDeletes() throws Exception {
        // Four files in wordToPDf at minutes 1 to 4. "forWord" lists them newest first (d, c, b),
        // then an ad row at position 3, then a.
        pdf("wordToPDf", "a.pdf", 1);
        File b = pdf("wordToPDf", "b.pdf", 2);
        pdf("wordToPDf", "c.pdf", 3);
        pdf("wordToPDf", "d.pdf", 4);
        PdfCreateHistoryActivity history = open("forWord");
        assertEquals(List.of("d.pdf", "c.pdf", "b.pdf", "AD", "a.pdf"), rows(history));

        // Tapping a row opens the more dialog. Its open item sends a chooser whose wrapped intent
        // views that row's file, and the dialog closes.
        row(history, 0).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tvOpen).performClick();
        Intent open = started(history).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("/d.pdf"));
        assertFalse(more.isShowing());

        row(history, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).performClick();
        Intent share = started(history).getParcelableExtra(Intent.EXTRA_INTENT);
        // Row 1 is c.pdf, so the shared stream must point to that file.
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/c.pdf"));

        row(history, 2).performClick();
        // The host has no print service to record the job; the tap must hand it over without failing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPrint).performClick();

        // Row 2 is b.pdf. Delete removes it from disk and from the list, and the ad row stays
        // between c.pdf and a.pdf, now at position 2.
        row(history, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertFalse(b.exists());
        assertEquals(List.of("d.pdf", "c.pdf", "AD", "a.pdf"), rows(history));

        // Back from a tool's history starts that tool's screen, here WordToPdfActivity for
        // "forWord", and finishes.
        history.onBackPressed();
        assertEquals(WordToPdfActivity.class.getName(), started(history).getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    @Test
    public void allHistoryFromTheDrawerScansEveryFolderAndDeletesTheSelectedFiles() throws Exception {
        // One file in each of five folders at minutes 9, 7, 5, 3 and 1 gives the order t1, w1, p1,
        // c1_50, m1, with the ad row at position 3.
        File oldest = pdf("mergeFiles", "m1.pdf", 1);
        pdf("imageToPDF/png", "p1.pdf", 5);
        File newest = pdf("textToPDF", "t1.pdf", 9);
        pdf("CompressedFiles", "c1_50.pdf", 3);
        pdf("wordToPDf", "w1.pdf", 7);

        // chooseDir is taken from the intent the drawer item starts, so the test follows whatever
        // value HomeActivity sends.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.mNavView)).getMenu().performIdentifierAction(R.id.allHistory, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PdfCreateHistoryActivity history = open(intent.getStringExtra("chooseDir"));
        assertEquals(List.of("t1.pdf", "w1.pdf", "p1.pdf", "AD", "c1_50.pdf", "m1.pdf"), rows(history));

        // A long press starts the selection; taps then add or drop rows, and the bar counts them.
        row(history, 0).performLongClick();
        // head1 is the selection bar, and textViewSize shows how many rows are selected.
        TextView count = history.findViewById(R.id.textViewSize);
        assertEquals(View.VISIBLE, history.findViewById(R.id.head1).getVisibility());
        assertEquals("1", count.getText().toString());
        // Row 5 is m1.pdf and row 1 is w1.pdf. Tapping w1 a second time drops it, leaving t1 and
        // m1 selected: two rows.
        row(history, 5).performClick();
        row(history, 1).performClick();
        assertEquals("3", count.getText().toString());
        row(history, 1).performClick();
        assertEquals("2", count.getText().toString());

        // Deleting removes both selected files and ends the selection, which hides head1.
        history.findViewById(R.id.deleteSelected).performClick();
        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertEquals(View.GONE, history.findViewById(R.id.head1).getVisibility());
        assertEquals(List.of("w1.pdf", "p1.pdf", "AD", "c1_50.pdf"), rows(history));

        // A second selection deletes only what it selects.
        row(history, 3).performLongClick();
        // After the first delete, row 3 is c1_50.pdf below the ad. Only it goes, and w1.pdf must
        // still be on disk.
        history.findViewById(R.id.deleteSelected).performClick();
        assertEquals(List.of("w1.pdf", "p1.pdf", "AD"), rows(history));
        assertTrue(new File(root, "wordToPDf/w1.pdf").exists());

        // Share sends the selected files in the order chosen and ends the selection.
        row(history, 1).performLongClick();
        // The long press selects p1 (row 1) and the tap adds w1 (row 0), so p1 comes first in the
        // shared list.
        row(history, 0).performClick();
        history.findViewById(R.id.shareSelected).performClick();
        // shareSelected goes through a chooser whose wrapped intent carries the files as an
        // EXTRA_STREAM list.
        ArrayList<Uri> uris = started(history).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/p1.pdf"));
        assertEquals(View.GONE, history.findViewById(R.id.head1).getVisibility());

        // Dropping the last selected row ends the selection too, so back then leaves.
        row(history, 0).performLongClick();
        // Tapping the only selected row drops it, which hides head1. Back then finishes without
        // starting any screen, unlike the tool history above.
        row(history, 0).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.head1).getVisibility());
        history.onBackPressed();
        assertNull(started(history));
        assertTrue(history.isFinishing());
    }

    @Test
    public void adRowsSitAtThreeThenEveryThirteenAndAnEmptyFolderShowsTheEmptyView() throws Exception {
        // Sixteen files, j0 to j15, at minutes 0 to 15. The list has three file rows, an ad at 3,
        // twelve file rows at 4 to 15, an ad at 16 (3 + 13), then j0: 16 files plus 2 ads make 18
        // rows.
        for (int i = 0; i < 16; i++) {
            pdf("imageToPDF/png", "j" + i + ".pdf", i);
        }
        PdfCreateHistoryActivity history = open("png");
        List<String> rows = rows(history);
        assertEquals(18, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals("row " + i, i == 3 || i == 16, rows.get(i).equals("AD"));
        }
        assertEquals("j15.pdf", rows.get(0));
        assertEquals("j0.pdf", rows.get(17));

        // textToPDF exists but holds no files, so "fortext" must show the empty view r1.
        new File(root, "textToPDF").mkdirs();
        PdfCreateHistoryActivity empty = open("fortext");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.r1).getVisibility());
    }
}
