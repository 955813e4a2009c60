package com.norralin.all.pdf.converter.pdf.reader.translate.all;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest. It keeps itself so that code without a context of its
 * own (AppPrefs, the ad managers, AppOpenManager) can reach the application context.
 */
public class Mlclass extends Application {

    public static Mlclass instance;

    public static Mlclass getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
