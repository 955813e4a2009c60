// Stand-in for Facebook Audience Network (NativeBannerAd): a native banner ad; see NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    // The ad takes no clicks here, so nothing is registered.
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
