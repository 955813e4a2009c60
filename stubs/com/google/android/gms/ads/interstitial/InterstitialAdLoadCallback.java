// Stand-in for Google Mobile Ads (InterstitialAdLoadCallback): an interstitial load failed or loaded.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
