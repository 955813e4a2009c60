// Stand-in for Google Mobile Ads (AdView): a banner view; a load with a unit id shows "Ad: <unit>", without one it fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Load: the result reaches the listener set by then, on the main looper.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad: " + adUnitId);
            if (adSize != null) {
                text.setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            }
            removeAllViews();
            addView(text);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    // Pause and resume: nothing plays in this banner.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
