// Stand-in for Facebook Audience Network (NativeAdBase): a plain native ad whose texts name its placement id.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private final String placementId;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        config.deliver(this, placementId, () -> { });
    }

    // Nothing is held or registered, so destroy and unregister have nothing to release.
    public void destroy() {
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Ad: " + placementId;
    }

    public String getAdBodyText() {
        return "Ad placement " + placementId;
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
