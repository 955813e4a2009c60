// Stand-in for Facebook Audience Network (AdView): a banner view that shows "Ad: <placement>" once loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    /**
     * Shows a local label instead of fetching an ad; the library's AdView requests one over the
     * network.
     */
    public void loadAd(LoadAdConfig<AdListener> config) {
        config.deliver(this, placementId, () -> {
            TextView text = new TextView(getContext());
            text.setText("Ad: " + placementId);
            text.setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            removeAllViews();
            addView(text);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
