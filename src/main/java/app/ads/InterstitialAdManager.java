/*
 * Keeps one AdMob and one Facebook interstitial preloaded in a single shared instance and shows
 * whichever the caller's preferred network has ready. Each load takes the next ad unit string from
 * a four-entry array and advances a rotating index, so successive requests cycle through id1 to
 * id4. Callbacks clear the stored ad once it is shown, dismissed or fails and update
 * AdsTranslateUtils.isInterstitialShowing. They also notify the listener from the last
 * showInterstitial call and start the next load. preloadInterstitials loads nothing for purchased
 * users, and showInterstitial then calls its listener at once.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

public class InterstitialAdManager {
    /**
     * Created on the first getInstance call; every caller shares its ads, listener and rotation
     * indices.
     */
    public static InterstitialAdManager instance;

    /**
     * onClosed runs when an ad is dismissed or fails to show, or immediately when showInterstitial
     * shows nothing.
     */
    public interface InterstitialClosedListener {
        void onClosed();
    }

    /**
     * Holds a loaded AdMob ad only until it is shown; null means no ad is ready yet.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public InterstitialClosedListener closeListener;
    public AppPrefs premiumChecker;

    // Ad unit IDs used in rotation
    public int[] admobInterstitialIds = {
            R.string.admob_interstitial_id1,
            R.string.admob_interstitial_id2,
            R.string.admob_interstitial_id3,
            R.string.admob_interstitial_id4
    };
    public int[] fbInterstitialIds = {
            R.string.facebook_interstitial_id1,
            R.string.facebook_interstitial_id2,
            R.string.facebook_interstitial_id3,
            R.string.facebook_interstitial_id4
    };
    /**
     * Next positions in the ID arrays. Each load wraps its index to 0 at the array length and
     * increments it after the request, so after four loads admobIndex is 4 and the fifth load uses
     * id1 again.
     */
    public int admobIndex = 0;
    public int fbIndex = 0;

    /**
     * A single callback object is attached to every AdMob interstitial that loads.
     */
    public final FullScreenContentCallback admobListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            admobInterstitial = null;
            if (closeListener != null) {
                AdsTranslateUtils.isInterstitialShowing = false;
                closeListener.onClosed();
            }
            // Preload next
            loadAdmobInterstitial(Mlclass.getAppContext());
        }

        @Override
        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            admobInterstitial = null;
            AdsTranslateUtils.isInterstitialShowing = false;
            if (closeListener != null) {
                closeListener.onClosed();
            }
            // Try to refill after failure
            loadAdmobInterstitial(Mlclass.getAppContext());
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdsTranslateUtils.isInterstitialShowing = true;
            // Clearing the field on show keeps the same ad object from being shown twice; the
            // refill happens on dismiss or failure.
            admobInterstitial = null;
        }
    };


    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public final void initPremiumChecker(){
        if (premiumChecker == null){
            premiumChecker = AppPrefs.getInstance();
        }
    }

    /**
     * Loading is asynchronous, so when nothing is held this starts a request and still returns
     * null.
     */
    public final com.google.android.gms.ads.interstitial.InterstitialAd getOrLoadAdmobInterstitial(Context context) {
        if (admobInterstitial == null) {
            loadAdmobInterstitial(context);
        }
        return admobInterstitial;
    }

    /**
     * Starts a new request when the ad is absent, not yet loaded or invalidated, which also
     * replaces an ad still loading. The returned object may not be loaded, so showInterstitial
     * checks isAdLoaded before showing it.
     */
    public final com.facebook.ads.InterstitialAd getOrLoadFbInterstitial() {
        if (fbInterstitial == null || !fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
            loadFbInterstitial(Mlclass.getAppContext());
        }
        return fbInterstitial;
    }

    /**
     * Fills only the empty slots, and does nothing for a null context or a purchased user.
     */
    public void preloadInterstitials(Context context) {
        initPremiumChecker();
        if (context == null || premiumChecker.isPurchased()) return;
        // Load one from each network if missing
        if (admobInterstitial == null) {
            loadAdmobInterstitial(context);
        }
        if (fbInterstitial == null) {
            loadFbInterstitial(context);
        }
    }

    /**
     * The index advances after each request whatever its outcome, so the next load uses the next
     * unit. Any exception is printed and otherwise ignored.
     */
    public final void loadAdmobInterstitial(Context context) {
        try {
            initPremiumChecker();
            if (!premiumChecker.isPurchased()) {
                if (admobIndex == admobInterstitialIds.length) admobIndex = 0;
                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        context,
                        context.getString(admobInterstitialIds[admobIndex]),
                        new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                admobInterstitial = null;
                            }

                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                admobInterstitial = interstitialAd;
                                admobInterstitial.setFullScreenContentCallback(admobListener);
                            }
                        }
                );
                admobIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces fbInterstitial right away with a new, still-loading ad for the next unit ID. Unlike
     * the AdMob loader, it does not check the purchase state.
     */
    public final void loadFbInterstitial(Context context) {
        initPremiumChecker();
        if (fbIndex >= fbInterstitialIds.length) fbIndex = 0;
        fbInterstitial = new com.facebook.ads.InterstitialAd(context, context.getString(fbInterstitialIds[fbIndex]));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdsTranslateUtils.isInterstitialShowing = false;
                fbInterstitial = null;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitial = null;
                AdsTranslateUtils.isInterstitialShowing = false;
                // The next ad is only preloaded here when a close listener is set.
                if (closeListener != null) {
                    closeListener.onClosed();
                    // Preload next
                    loadFbInterstitial(Mlclass.getAppContext());
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdsTranslateUtils.isInterstitialShowing = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(listener).build());
        fbIndex++;
    }

    /**
     * Both getters run before a network is chosen, so one call can start loads on both. Example:
     * with firstAdmob true and no AdMob ad held, the AdMob getter starts a load and returns null.
     * The Facebook ad is then shown only if it is loaded and not invalidated; otherwise the
     * listener is called at once.
     */
    public void showInterstitial(boolean isEnabled, boolean firstAdmob, Activity activity, InterstitialClosedListener listener) {
        initPremiumChecker();
        if (!premiumChecker.isPurchased() && isEnabled) {
            this.closeListener = listener;
            com.facebook.ads.InterstitialAd fb = getOrLoadFbInterstitial();
            com.google.android.gms.ads.interstitial.InterstitialAd admob = getOrLoadAdmobInterstitial(Mlclass.getAppContext());
            if (firstAdmob) {
                if (admob != null) {
                    admob.show(activity);
                    return;
                }
                if (fb != null && fb.isAdLoaded() && !fb.isAdInvalidated()) {
                    fb.show();
                    return;
                }
            } else {
                if (fb != null && fb.isAdLoaded() && !fb.isAdInvalidated()) {
                    fb.show();
                    return;
                }
                if (admob != null) {
                    admob.show(activity);
                    return;
                }
            }
        }
        // No ad shown -> immediately close flow
        listener.onClosed();
    }
}
