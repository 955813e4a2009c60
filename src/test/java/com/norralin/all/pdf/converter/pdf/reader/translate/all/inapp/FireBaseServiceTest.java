/*
 * Feeds FireBaseService start intents shaped like a push message and checks what it posts through
 * NotificationManager. The push helper builds the extras (app_url, title, short and long
 * description, and optionally icon and feature image URIs), starts the service, and idles the main
 * looper so that work the service posted has run. The first test covers a push for an installed
 * package, which posts nothing, and a push for an absent one, checking its channel, inflated
 * title, click intent and auto-cancel flag. The second writes two tiny PNGs and polls until
 * Picasso has placed them in the notification's image views, collecting any background exception
 * instead of letting it pass unseen.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FireBaseServiceTest {
    /**
     * Pushes differ only by the package name appended to this prefix; the whole URL also becomes
     * the notification's click target.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static void push(String packageName, String... images) {
        Intent message = new Intent().putExtra("app_url", STORE + packageName).putExtra("title", "Try " + packageName)
                .putExtra("short_desc", "short").putExtra("long_desc_", "");
        // Image URIs are added only when exactly two are given, so calls with no image arguments
        // produce a text-only message.
        if (images.length == 2) message.putExtra("icon", images[0]).putExtra("feature", images[1]);
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(FireBaseService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushForAnAppNotInstalledPostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test application's own package counts as installed, so this push must post nothing.
        push(app.getPackageName());
        assertEquals(0, shadowOf(manager).size());

        push("org.example.absent");
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("norralin_Pdf", notification.getChannelId());
        // contentView is a RemoteViews, and applying it inflates a real view tree whose text can
        // be read.
        TextView title = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_title);
        assertEquals("Try org.example.absent", title.getText().toString());
        // The content intent opens the store URL itself, and FLAG_AUTO_CANCEL makes a tap dismiss
        // the notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(STORE + "org.example.absent", open.getDataString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    /** The image that the posted notification's view shows in the given view id. */
    private static Drawable shown(NotificationManager manager, int id) {
        Application app = RuntimeEnvironment.getApplication();
        // The notification is read again on each call because a new Notification object replaces
        // the first one once the images arrive.
        Notification latest = shadowOf(manager).getAllNotifications().get(0);
        return ((ImageView) latest.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getDrawable();
    }

    /**
     * NATIVE graphics mode makes Bitmap encode and decode real pixels, so Picasso can produce an
     * actual 2x2 bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushImagesAreSetOnTheNotificationByPicasso() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // PicassoProvider gives Picasso its application context; without it Picasso cannot be used
        // under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        List<Throwable> died = new CopyOnWriteArrayList<>();
        // Picasso decodes on its own threads, where an exception would only end that thread. The
        // handler collects any such error, and the list is asserted empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> died.add(error));
        String[] images = new String[2];
        for (int i = 0; i < 2; i++) {
            File png = new File(app.getFilesDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Builds a 2x2 bitmap from four pixels, a red top row and a blue bottom row,
                // written losslessly as PNG at quality 100.
                Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 2, 2, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images[i] = Uri.fromFile(png).toString();
        }

        push("org.example.absent", images);
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        // Right after the push the images are still loading, so the first notification shows no
        // icon.
        assertNull(shown(manager, R.id.iv_icon));
        // Polls up to 500 rounds, each sleeping 10 ms and advancing the looper 50 ms (about 5 s of
        // wall time and 25 s of looper time). It stops once both image views have a drawable or a
        // background error was caught.
        for (int i = 0; i < 500 && died.isEmpty() && (shown(manager, R.id.iv_icon) == null || shown(manager, R.id.iv_feature) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results for 200 ms
        }
        // Restores the default handler so the collector does not outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), died);
        assertNotSame(first, shadowOf(manager).getAllNotifications().get(0));
        // A height of 2 shows that the icon is the decoded PNG at its own size.
        assertEquals(2, ((BitmapDrawable) shown(manager, R.id.iv_icon)).getBitmap().getHeight());
        assertNotNull(shown(manager, R.id.iv_feature));
    }
}
