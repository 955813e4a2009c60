// Stand-in for Google Mobile Ads (AppOpenAd): loads for a non-empty unit id; a shown ad reports shown, then dismissed.
package d.e.b.b.a.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import d.e.b.b.a.f_2;
import d.e.b.b.a.l_2;
import d.e.b.b.a.m;

public class a {
    private final String adUnitId;
    private l_2 callback;

    private a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Load: the result is delivered on the main looper.
    public static void a(Context context, String adUnitId, f_2 request, int orientation, a_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.a(new m(1, "Empty ad unit id"));
            } else {
                loadCallback.b(new a(adUnitId));
            }
        });
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    // Show: reports shown, then dismissed, so the caller's flow goes on.
    public void c(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.d();
                callback.a();
            }
        });
    }

    // AppOpenAdLoadCallback: a() load failed, b() loaded.
    public abstract static class a_2 {
        public void a(m error) {
        }

        public void b(a appOpenAd) {
        }
    }
}
