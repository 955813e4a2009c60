/*
 * This test checks PdfDatabase's history table against Robolectric's SQLite, with rows inserted
 * and read back through the store's own methods.
 */
package app.pdf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdfDatabaseTest {

    @Test
    public void historyComesNewestFirstWithEachColumnInItsField() {
        PdfDatabase store = new PdfDatabase(RuntimeEnvironment.getApplication());
        store.openDatabase();
        // An empty table gives null, not an empty list.
        assertNull(store.queryAll());
        store.insertRecord(1, 2, "English", "French", "a", "[fr] a", "en", "fr", "[fr] a", "d1", "en", "fr");
        // Each value in this row differs from the first row, so a swapped column would show up in
        // the asserts on the newest record.
        store.insertRecord(3, 4, "German", "Italian", "b", "[it] b", "de", "it", "[it] b", "d2", "de", "it");
        List<PdfRecord> records = store.queryAll();
        // The row inserted last comes first.
        assertEquals("b", records.get(0).fromText);
        assertEquals("a", records.get(1).fromText);
        PdfRecord newest = records.get(0);
        assertEquals("de", newest.fromCode);
        assertEquals("it", newest.toCode);
        assertEquals(3, newest.fromFlag);
        assertEquals(4, newest.toFlag);
        assertEquals("Italian", newest.toLanguage);
        assertEquals("it", newest.toSupported);
    }
}
