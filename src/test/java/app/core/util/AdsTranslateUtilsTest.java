/*
 * These tests point AdsTranslateUtils at a local TranslateServer through the translate.endpoint
 * system property. The property is cleared after each test so no later test reaches a stopped
 * server.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTranslateUtilsTest {

    @After
    public void clearEndpoint() {
        System.clearProperty("translate.endpoint");
    }

    @Test
    public void segmentsOfTheAnswerAreJoinedAndTextSurvivesEncoding() throws Exception {
        TranslateServer server = TranslateServer.start();
        System.setProperty("translate.endpoint", server.endpoint());
        try {
            // The expected text shows two segments of the answer, each tagged by the server,
            // concatenated. Quotes, the ampersand and é come back unchanged.
            assertEquals("[fr] 1 + 1 = \"2\" & é? [fr] Oui.",
                    new AdsTranslateUtils().translate("1 + 1 = \"2\" & é? Oui.", "fr", "auto"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServiceGivesEmptyText() throws Exception {
        TranslateServer server = TranslateServer.start();
        String endpoint = server.endpoint();
        // Stopping the server before the call leaves an address that refuses connections.
        // translate then returns empty text instead of throwing.
        server.stop();
        System.setProperty("translate.endpoint", endpoint);
        assertEquals("", new AdsTranslateUtils().translate("Hello", "fr", "auto"));
    }

    @Test
    public void pageAnswerIsReadAfterItsMarker() {
        // Only the text inside the t0 div is returned.
        assertEquals("Bonjour", new AdsTranslateUtils().parseTranslation("<div class=\"t0\">Bonjour</div>"));
    }
}
