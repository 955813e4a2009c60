// Stand-in for Google Mobile Ads (InterstitialAd): loads for a non-empty unit id; a shown ad reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Load: the result is delivered on the main looper.
    public static void a(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.a(new LoadAdError(1, "Empty ad unit id"));
            } else {
                loadCallback.b(new InterstitialAd(adUnitId));
            }
        });
    }

    public void b(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Show: reports shown, then dismissed, so the caller's flow goes on.
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.d();
                callback.a();
            }
        });
    }
}
