// Stand-in for Google Mobile Ads (AdSize): a banner size in dp; getCurrentOrientationAnchoredAdaptiveBannerAdSize() gives a 50 dp high banner of the given width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
