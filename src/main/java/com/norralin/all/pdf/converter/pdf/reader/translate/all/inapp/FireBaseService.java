/*
 * Turns data-only push messages that promote another app into a custom notification, shown only
 * when that app is missing from the device or disabled. onMessageReceived copies the payload into
 * the shared pushData field and reads the package name out of app_url. It checks that package with
 * isAppEnabled and, if needed, posts showNotification to the main thread. showNotification reads
 * every text, link and image field from pushData. Any exception, such as a missing or too-short
 * app_url, is caught silently and no notification appears.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.inapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class FireBaseService extends FirebaseMessagingService {

    /**
     * Shared by the messaging callback, which overwrites it on every message even when empty, and
     * by showNotification, which reads it on the main thread.
     */
    public Map<String, String> pushData;
    /**
     * Static counter that is pre-incremented before each notify, so the first promo gets id 1 and
     * later promos stack rather than replace each other; the Picasso loads reuse the current value
     * to update that same notification.
     */
    public static int notificationId = 0;

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        pushData = message.getData();
        final Map<String, String> data = pushData;

        // An empty data map (for example a notification-only message) produces nothing.
        if (!pushData.isEmpty()) {
            try {
                // The package name of the promoted app starts at index 46 of its link
                String packageName = pushData.get("app_url").substring(46);
                // Only notify when that app is not installed or not enabled
                if (!isAppEnabled(packageName, this))
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Each post shows its own payload, even if a later push has since
                            // replaced the field.
                            pushData = data;
                            showNotification();
                        }
                    });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only delegates to the superclass; the token is neither stored nor sent anywhere here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * A package that is not installed throws NameNotFoundException and counts as not enabled;
     * otherwise the result is the application's enabled flag.
     */
    public final boolean isAppEnabled(String packageName, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showNotification() {
        try {
            String url = pushData.get("app_url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Request code 0 with FLAG_UPDATE_CURRENT means pushes with the same app_url share one
            // PendingIntent, and a later push refreshes it.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_notify);
            String longDesc = pushData.get("long_desc_");
            views.setTextViewText(R.id.tv_title, pushData.get("title"));
            views.setTextViewText(R.id.tv_short_desc, pushData.get("short_desc"));
            views.setTextViewText(R.id.tv_long_desc, longDesc);
            // Hides the long-description row when the field is missing or empty, so no blank line
            // shows.
            views.setViewVisibility(R.id.tv_long_desc, (longDesc == null || longDesc.isEmpty()) ? View.GONE : View.VISIBLE);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id must match the one created below for the notification to post on
            // Android O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "norralin_Pdf")
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_ad_small)
                    .setContentIntent(contentIntent)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(views)
                    .setCustomBigContentView(views);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating a channel that already exists with this id does nothing, so repeating
                // it on every push is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "norralin_Pdf";
                    NotificationChannel channel = new NotificationChannel(channelId, "examplestudio_Pdf", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(++notificationId, builder.build());
            }
            // Picasso re-posts the built notification under the same id once each image arrives,
            // so the text shows first and the icon and feature image fill in afterwards.
            Picasso.get().load(pushData.get("icon")).into(views, R.id.iv_icon, notificationId, builder.build());
            Picasso.get().load(pushData.get("feature")).into(views, R.id.iv_feature, notificationId, builder.build());
        } catch (Exception e) {

        }
    }
}
