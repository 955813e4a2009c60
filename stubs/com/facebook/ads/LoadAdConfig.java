// Stand-in for Facebook Audience Network (the load configs of AdView, NativeAdBase, InterstitialAd): the listener of
// one load, and the delivery of its result on the main looper: loaded for a non-empty placement id, else an error.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class LoadAdConfig<L extends AdListener> {
    final L listener;

    private LoadAdConfig(L listener) {
        this.listener = listener;
    }

    void deliver(Ad ad, String placementId, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onError(ad, new AdError(1001, "Empty placement id"));
                return;
            }
            onLoaded.run();
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public static class Builder<L extends AdListener> {
        private L listener;

        Builder() {
        }

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }
}
