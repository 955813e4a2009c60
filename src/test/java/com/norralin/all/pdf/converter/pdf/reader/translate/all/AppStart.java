package com.norralin.all.pdf.converter.pdf.reader.translate.all;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppPrefs;
import mediastore.MediaStoreProvider;
import translateserver.TranslateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the app under Robolectric as a device would, playing the
 * host's part only: the application from the manifest, the launcher activity, the user accepting
 * the manifest's permissions, the manifest's providers, the media store, the local
 * translation server, and each activity the app starts. It prints the splash, then the screen showing when the app
 * settles.
 * -Dtutorial.seen=true marks the tutorial as seen, as a second run would find it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        TranslateServer server = TranslateServer.start();
        System.setProperty("translate.endpoint", server.endpoint());
        int failures = 0;
        try {
            for (Failure failure : new JUnitCore().run(AppStart.class).getFailures()) {
                System.out.println(failure.getTrace());
                failures++;
            }
        } finally {
            server.stop();
        }
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // Robolectric does not create the manifest's providers; these two need it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        if (Boolean.getBoolean("tutorial.seen")) {
            AppPrefs.getInstance().setTutorialShown(true);
        }

        Activity showing = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(showing);
        // The splash waits on a thread of its own, so time passes for real while the main looper runs.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 6000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(showing).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                showing = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }

        print(showing);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog:");
            printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
    }

    private static void print(Activity showing) {
        System.out.println("Showing: " + showing.getClass().getName() + (showing.isFinishing() ? " (finishing)" : ""));
        printTexts(showing.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
