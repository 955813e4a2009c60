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
    public void destroy() {
    }

    public String getAdvertiser() {
        return adUnitId;
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return "Ad: " + adUnitId;
    }

    // Icon: a plain blue square.
    public Image getIcon() {
        return new Image(new ColorDrawable(0xFF1E88E5));
    }

    // Price, star rating and store: none.
    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
