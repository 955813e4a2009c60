// Stand-in for Google Mobile Ads (NativeAd): a plain native ad whose texts name its unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Destroy: nothing is held.
    public void a() {
    }

    // Advertiser.
    public String b() {
        return adUnitId;
    }

    // Body.
    public String c() {
        return "Ad unit " + adUnitId;
    }

    // Call to action.
    public String d() {
        return "Open";
    }

    // Headline.
    public String e() {
        return "Ad: " + adUnitId;
    }

    // Icon: a plain blue square.
    public Image f() {
        return new Image(new ColorDrawable(0xFF1E88E5));
    }

    // Price, star rating and store: none.
    public String g() {
        return null;
    }

    public Double h() {
        return null;
    }

    public String i() {
        return null;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
