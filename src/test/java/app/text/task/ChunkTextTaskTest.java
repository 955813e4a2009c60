/*
 * ChunkTextTask splits long text into pieces small enough for one translation request, and
 * MultiTranslateTask translates the pieces and stores them as one history record. Both tests call
 * doInBackground directly on the test thread.
 */
package app.text.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.util.AdsTranslateUtils;
import app.pdf.data.PdfDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class ChunkTextTaskTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every chunk must rejoin exactly into the input and pass isTextTooLong. Each non-empty chunk
     * must end on a word's last letter, so cuts fall before a space and never inside a word.
     */
    private static void assertWholeWordChunks(String text, List<String> chunks) {
        assertEquals(text, String.join("", chunks));
        for (String chunk : chunks) {
            assertFalse(AdsTranslateUtils.isTextTooLong(chunk));
            assertTrue(chunk.isEmpty() || chunk.endsWith("d") || chunk.endsWith("é"));
        }
    }

    @Test
    public void longTextIsCutAtSpacesIntoChunksThatRejoin() {
        // 1500 copies of "word " plus "end" make 7503 characters, which split into exactly two
        // chunks.
        String text = "word ".repeat(1500) + "end";
        List<String> chunks = new ChunkTextTask(activity).doInBackground(text);
        assertEquals(2, chunks.size());
        assertWholeWordChunks(text, chunks);
    }

    @Test
    public void textThatGrowsWhenEncodedGetsSmallerChunks() {
        // Text whose characters take more room once encoded makes the task lower CHUNK_SIZE to
        // 500.
        String text = "éé ".repeat(2000) + "end";
        ChunkTextTask task = new ChunkTextTask(activity);
        List<String> chunks = task.doInBackground(text);
        assertEquals(500, task.CHUNK_SIZE);
        assertWholeWordChunks(text, chunks);
    }

    @Test
    public void chunksAreTranslatedInOrderAndStoredAsOneRecord() throws Exception {
        TranslateServer server = TranslateServer.start();
        System.setProperty("translate.endpoint", server.endpoint());
        try {
            PdfDatabase store = new PdfDatabase(activity);
            store.openDatabase();
            // The result is each chunk's translation concatenated in order. The record stores the
            // joined source text and German's code.
            String result = new MultiTranslateTask(Arrays.asList("One.", " Two."), "German", "English", true, store, 21, 30)
                    .doInBackground();
            assertEquals("[de] One.[de]  Two.", result);
            assertEquals(1, store.queryAll().size());
            assertEquals("One. Two.", store.queryAll().get(0).fromText);
            assertEquals("de", store.queryAll().get(0).toCode);
        } finally {
            // The property is cleared and the server stopped even when an assert fails.
            System.clearProperty("translate.endpoint");
            server.stop();
        }
    }
}
