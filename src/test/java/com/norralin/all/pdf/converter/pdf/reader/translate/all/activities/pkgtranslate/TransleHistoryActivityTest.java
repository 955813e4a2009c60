/*
 * Checks the translation history screen against a real PdfDatabase. Three records are inserted
 * before the activity starts. A row click then opens an options dialog whose copy, delete and
 * delete-all buttons are pressed in turn. The store is opened directly so that, after each action,
 * both the activity's historyItems and the store's queryAll can be asserted.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import app.pdf.data.LanguageIndexes;
import app.pdf.data.PdfDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransleHistoryActivityTest {

    @Test
    public void listsCopiesDeletesOneAndDeletesAll() {
        PdfDatabase store = new PdfDatabase(RuntimeEnvironment.getApplication());
        store.openDatabase();
        for (String text : new String[]{"one", "two", "three"}) {
            // Only the text and its translation vary between records, so the order of historyItems
            // shows which insert came last.
            store.insertRecord(LanguageIndexes.FLAGS[21], LanguageIndexes.FLAGS[26], "English", "French",
                    text, "[fr] " + text, "en", "fr", "[fr] " + text, "date", "en", "fr");
        }
        TransleHistoryActivity activity = Robolectric.buildActivity(TransleHistoryActivity.class).setup().get();
        // Newest first, with the ad slot at index 2.
        assertEquals("three", activity.historyItems.get(0).fromText);
        assertEquals("HelloAdd@@", activity.historyItems.get(2).fromLanguage);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // A RecyclerView binds no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // Clicking the newest row opens the dialog. Copy must put the translation "[fr] three" on
        // the clipboard, not the source text "three".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[fr] three", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Delete removes the row from the store (3 records become 2) and from the in-memory list,
        // so "two" moves to the head.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertEquals(2, store.queryAll().size());
        assertEquals("two", activity.historyItems.get(0).fromText);

        // The list is laid out again because the deletion changed the adapter, and the old view
        // holders are stale until the next layout pass.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteAll).performClick();
        // Once the table is empty, queryAll returns null rather than an empty list. Clearing the
        // whole history also finishes the activity.
        assertNull(store.queryAll());
        assertTrue(activity.isFinishing());
    }
}
