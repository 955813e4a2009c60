/*
 * Checks TranslateActivity against a local TranslateServer, whose address is put in the
 * "translate.endpoint" system property before each test and removed after it. Picking a target
 * language translates the input, stores a PdfRecord and saves the language; share, swap, voice
 * input and speech are then checked on the same screen. The last test builds a real PDF, passes
 * its path through PDFTranslation, and expects its text in the input box. await() polls for
 * background results and runs what they post to the main looper.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.HomeActivityTest;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PDFTranslation;

import app.pdf.data.LanguageIndexes;
import app.pdf.data.PdfRecord;
import app.prefs.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    private TranslateServer server;

    @Before
    public void startServer() throws Exception {
        AppPrefs.instance = null; // the saved languages of an earlier test's app
        server = TranslateServer.start();
        // The property is set only after the server starts, so its address is known. @After clears
        // it before stopping the server, so no later test reaches a stopped server through it.
        System.setProperty("translate.endpoint", server.endpoint());
    }

    @After
    public void stopServer() {
        System.clearProperty("translate.endpoint");
        server.stop();
    }

    /** Lets the background task finish and runs what it posted to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 10 ms, about 4 s, idling the main looper on each poll since
        // results are posted there. The final assertion fails if done never becomes true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickedTargetTranslatesThroughTheServerIntoHistory() throws Exception {
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        // With an empty input, translate only shows the toast.
        activity.findViewById(R.id.tvTranslate).performClick();
        assertEquals("No Text To Translate", ShadowToast.getTextOfLatestToast());

        activity.inputText.setText("Hello world. Bye.");
        activity.findViewById(R.id.toLayout).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // French's index in LanguageIndexes.NAMES is both its position in the picker list and the
        // target index saved to AppPrefs, as asserted below.
        int french = Arrays.asList(LanguageIndexes.NAMES).indexOf("French");
        // Scrolling and laying out the dialog's list creates a holder for the French row so it can
        // be clicked; clicking it starts the translation.
        list.scrollToPosition(french);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(french).itemView.performClick();

        await(() -> activity.resultText.length() > 0);
        // Each of the two sentences appears with its own "[fr] " prefix in the result.
        assertEquals("[fr] Hello world. [fr] Bye.", activity.resultText.getText().toString());
        assertEquals(french, AppPrefs.getInstance().getToLang());
        // The first record returned by queryAll must be this translation, with its source text,
        // target name and the "fr" code.
        PdfRecord stored = activity.pdfDatabase.queryAll().get(0);
        assertEquals("French", stored.toLanguage);
        assertEquals("Hello world. Bye.", stored.fromText);
        assertEquals("fr", stored.toSupported);

        HomeActivityTest.handler(Intent.ACTION_SEND, "text/plain", null);
        activity.findViewById(R.id.rlToShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[fr] Hello world. [fr] Bye.", share.getStringExtra(Intent.EXTRA_TEXT));

        // Swap exchanges the two language names and moves the result into the input box.
        activity.findViewById(R.id.ivSwap).performClick();
        assertEquals("French", activity.fromLang.getText().toString());
        assertEquals("English", activity.toLang.getText().toString());
        assertEquals("[fr] Hello world. [fr] Bye.", activity.inputText.getText().toString());
    }

    @Test
    public void voiceInputAndSpeechUseTheSourceLanguage() {
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        // Registering a resolve info for the recognizer intent lets the voice button find a speech
        // activity to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        activity.findViewById(R.id.voice).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        // The recognizer is asked for "en-US", the source language, and its first result fills the
        // input box.
        assertEquals("en-US", sent.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("spoken words"))));
        assertEquals("spoken words", activity.inputText.getText().toString());

        // The provider lets the shadow MediaPlayer accept any source. The speak button must set a
        // speech URL built from the input, with the space encoded as %20 and tl set to the source
        // code "en".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.findViewById(R.id.fromSpeak).performClick();
        assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&q=spoken%20words&tl=en&client=tw-ob"),
                shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void pdfTranslationReadsThePickedPdfIntoTheInputBox() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.PDF");
        // iText writes a PDF holding one paragraph, whose text the input box must show.
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Text of a PDF"));
        document.close();

        PDFTranslation picker = Robolectric.buildActivity(PDFTranslation.class).setup().get();
        picker.findViewById(R.id.selectFile).performClick();
        ShadowActivity shadow = shadowOf(picker);
        // Stands in for the file picker's result: a path with translate set, which the translate
        // button then passes on to TranslateActivity.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("translate", true).putExtra("fPath", pdf.getPath()));
        picker.findViewById(R.id.translatepdf).performClick();

        Intent next = shadow.getNextStartedActivity();
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, next).setup().get();
        await(() -> activity.inputText.length() > 0);
        // The text read from the single paragraph ends with a newline.
        assertEquals("Text of a PDF\n", activity.inputText.getText().toString());
    }
}
