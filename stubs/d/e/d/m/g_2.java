// Stand-in for Firebase Crashlytics (FirebaseCrashlytics): c() writes the reported exception to the log.
package d.e.d.m;

import android.util.Log;

public class g_2 {
    private static final g_2 instance = new g_2();

    public static g_2 a() {
        return instance;
    }

    public void c(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
