/*
 * Shows an app-open ad when the whole app returns to the foreground, and keeps at most one loaded
 * ad, which counts as usable for four hours. The constructor hooks into both the per-activity
 * callbacks and the process lifecycle. Activity starts and resumes record the current activity and
 * whether it may be covered, and the process ON_START event calls showAdIfAvailable. A shown ad
 * hides the covered BaseActivity's own ads; dismissing it restores them, clears the ad and loads
 * the next one, so loading and showing take turns. Exceptions throughout are caught and swallowed.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.adscontroller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.PolicyActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.SplashActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.tutorial.TutorialActivity;

import app.core.BaseActivity;
import app.prefs.AppPrefs;
import app.core.util.AdsTranslateUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  public final Mlclass application;
  public AppOpenAd appOpenAd = null;
  public boolean isAdAllowed = true;
  public Activity currentActivity;
  /**
   * Static, so every instance sees the same flag; it turns true only when the SDK reports the ad
   * on screen and back to false on dismissal.
   */
  public static boolean isShowingAd = false;
  /**
   * Milliseconds since the epoch when the held ad was loaded; 0 until the first load.
   */
  public long loadTime = 0;
  /**
   * The activity whose ads were hidden for the current app-open ad, or null when the covered
   * activity is not a BaseActivity.
   */
  public BaseActivity currentAdActivity;

  public AppOpenManager(Mlclass application) {
    this.application = application;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /**
   * Recomputed on each start and resume, so the flag always describes the most recent activity;
   * the splash, tutorial and policy screens and the ads SDK's AdActivity are never covered by an
   * app-open ad.
   */
  public final void updateAdAllowed() {
    isAdAllowed = !(this.currentActivity instanceof SplashActivity ||
      this.currentActivity instanceof AdActivity ||
      this.currentActivity instanceof TutorialActivity ||
      currentActivity instanceof PolicyActivity);
  }

  public void loadAd() {
    try {
      // A fresh ad is already held, so no second request is made.
      if (isAdAvailable()) {
        return;
      }
      AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          super.onAdFailedToLoad(loadAdError);
          appOpenAd = null;
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
          super.onAdLoaded(ad);
          // The dismissal and failure callbacks below are attached to each loaded ad before it can
          // be shown.
          appOpenAd = ad;
          appOpenAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              restoreCoveredAds();
              appOpenAd = null;
              isShowingAd = false;
              // Dismissal requests the replacement ad at once, so one is usually ready for the
              // next foreground.
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
              restoreCoveredAds();
              // An ad that cannot show is dropped, so the next foreground loads a new one.
              appOpenAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
            }
          });
          // Stamped only on success; isAdAvailable uses it to expire the ad.
          loadTime = (new Date()).getTime();
        }
      };
      AppOpenAd.load(application, application.getString(R.string.open_ad_id), createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    } catch (Exception ignored) {
    }
  }

  public final AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Only the current activity is forgotten; an earlier one finishing later changes nothing.
    if (activity == this.currentActivity) {
      this.currentActivity = null;
      // With no current activity nothing is excluded, so ads are allowed again.
      isAdAllowed = true;
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    this.currentActivity = activity;
    updateAdAllowed();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    this.currentActivity = activity;
    updateAdAllowed();
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  /**
   * Purchased users get no ad, and neither do users when openAdEnable is off.
   */
  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
  public void onStart() {
    try {
      // isAdAllowed reflects the last started or resumed activity, so returning to the foreground
      // on an excluded screen shows nothing.
      if (isAdAllowed && !AppPrefs.getInstance().isPurchased() && AdsTranslateUtils.openAdEnable) {
        showAdIfAvailable();
      }
    } catch (Exception ignored) {
    }
  }

  public boolean isAdAvailable() {
    // Both checks matter: a null ad cannot show, and an ad older than four hours counts as
    // unavailable even though it is still held.
    return (appOpenAd != null) && wasLoadedWithin(4);
  }

  public void showAdIfAvailable() {
    try {
      if (!isShowingAd && isAdAvailable()) {
        // While an interstitial is on screen the app-open ad is skipped without loading, and it
        // stays held for a later foreground.
        if (!AdsTranslateUtils.isInterstitialShowing) {
          try {
            // Pause the current activity's own ads while the app-open ad is on screen
            if (currentActivity instanceof BaseActivity) {
              currentAdActivity = (BaseActivity) currentActivity;
              if (currentAdActivity.lifecycleHelper != null) {
                currentAdActivity.lifecycleHelper.hideAds();
              }
            } else {
              currentAdActivity = null;
            }
          } catch (Exception ignored) {
          }
          // Shows over whichever activity last started or resumed.
          appOpenAd.show(currentActivity);
        }
      } else {
        // Reached when no usable ad exists or one is already showing; in the latter case loadAd
        // returns early, because the held ad still counts as available.
        loadAd();
      }
    } catch (Exception ignored) {
    }
  }

  // Restores the ads of the activity that was covered by the app-open ad
  public final void restoreCoveredAds() {
    try {
      if (currentAdActivity != null) {
        if (currentAdActivity.lifecycleHelper != null) {
          currentAdActivity.lifecycleHelper.showAds();
        }
      }
    } catch (Exception ignored) {
    }
  }

  public final boolean wasLoadedWithin(long numHours) {
    // Example: an ad loaded 3 hours 59 minutes ago gives 14,340,000 ms, which is under 4 ×
    // 3,600,000 = 14,400,000, so the result is true; at exactly four hours it is false. With
    // loadTime 0 the difference is the whole epoch time, so the result is false.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

}
