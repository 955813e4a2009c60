// Stand-in for Google Mobile Ads (MobileAds): a() initializes nothing and reports completion on the main looper.
package d.e.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.e.b.b.a.c0.OnInitializationCompleteListener;
import d.e.b.b.a.c0.b_2;

public class p {
    public static void a(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new b_2()));
    }
}
