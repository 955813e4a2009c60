// Stand-in for Google Mobile Ads (AdSize): a banner size in dp; a() gives a 50 dp high banner of the given width.
package d.e.b.b.a;

import android.content.Context;

public class g_2 {
    final int width;
    final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static g_2 a(Context context, int width) {
        return new g_2(width, 50);
    }
}
