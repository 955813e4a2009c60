// Stand-in for Google Mobile Ads (AdLoader): loads one native ad for its unit id, or fails when the id is empty.
package d.e.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import d.e.b.b.a.g0.b_2;

public class e_2 {
    private final String adUnitId;
    private final b_2.OnNativeAdLoadedListener nativeListener;
    private final c_2 adListener;

    private e_2(String adUnitId, b_2.OnNativeAdLoadedListener nativeListener, c_2 adListener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    // Load: the result is delivered on the main looper.
    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.k(new m(1, "Empty ad unit id"));
            } else if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(new b_2(adUnitId));
            }
        });
    }

    public static class a {
        private final String adUnitId;
        private b_2.OnNativeAdLoadedListener nativeListener;
        private c_2 adListener;

        public a(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a c(b_2.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public a g(d.e.b.b.a.g0.c_2 options) {
            return this;
        }

        public a e(c_2 listener) {
            this.adListener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(adUnitId, nativeListener, adListener);
        }
    }
}
