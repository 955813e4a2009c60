package com.norralin.all.pdf.converter.pdf.reader.translate.all.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FireBaseServiceTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static void push(String packageName) {
        Intent message = new Intent().putExtra("app_url", STORE + packageName).putExtra("title", "Try " + packageName)
                .putExtra("short_desc", "short").putExtra("long_desc_", "");
        Robolectric.buildService(FireBaseService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushForAnAppNotInstalledPostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push(app.getPackageName());
        assertEquals(0, shadowOf(manager).size());

        push("org.example.absent");
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("norralin_Pdf", notification.getChannelId());
        TextView title = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_title);
        assertEquals("Try org.example.absent", title.getText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(STORE + "org.example.absent", open.getDataString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
