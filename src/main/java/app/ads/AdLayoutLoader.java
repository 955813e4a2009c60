/*
 * Shows banner and native ads from the AdMob and Facebook Audience Network SDKs inside
 * LinearLayout containers that the caller supplies. When a load fails, it falls back once to the
 * other network. showBanner and showNativeBanner store the enabled flags, containers, unit IDs and
 * layout size in fields, then start a load on the preferred network. Each failure callback calls
 * the other network's loader with its fallback flag set to false, so one call makes at most two
 * requests. A loaded ad replaces the container's children; purchased users and disabled slots get
 * an emptied, GONE container. The ad objects stay in fields, where pauseAdmobBanner,
 * resumeAdmobBanner and destroyAds can reach them.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import app.core.util.AdsTranslateUtils;
import app.prefs.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdLayoutLoader {

    /**
     * Held weakly so a pending ad callback does not keep the activity alive; get() can return
     * null, and loadAdmobNativeAd returns early when it does or when the activity is finishing.
     */
    public final WeakReference<Activity> activityRef;
    public final LayoutInflater inflater;

    /**
     * Replaced and destroyed by showAdmobNativeAd each time a new AdMob native ad arrives, and
     * destroyed again by destroyAds.
     */
    public com.google.android.gms.ads.nativead.NativeAd currentAdmobNativeAd;
    /**
     * Each of these fields holds the most recent request of its kind; every load overwrites it,
     * and destroyAds releases whatever is held at that moment.
     */
    public com.facebook.ads.NativeAd fbNativeAd;
    public com.facebook.ads.AdView fbBannerView;
    public AdView admobBannerView;
    public com.facebook.ads.NativeBannerAd fbNativeBannerAd;

    // Configuration and containers kept for showing and hiding ads later
    public AppPrefs premiumChecker;
    /**
     * Chooses the small AdMob layout, which registers no MediaView. It also makes an AdMob native
     * failure fall back to the Facebook native banner rather than the full native ad.
     */
    public boolean useSmallNative = false;
    /**
     * Record the isEnabled arguments of the last showBanner and showNativeBanner calls; showAds
     * and hideAds only touch a container whose flag is true.
     */
    public boolean bannerEnabled = false;
    public boolean nativeBannerEnabled = false;
    public LinearLayout bannerContainer;
    public LinearLayout nativeBannerContainer;
    /**
     * The loaders read these fields rather than parameters, so show methods must store them before
     * starting a load; they start out null.
     */
    public String admobNativeUnitId;
    public String nativeAdPlacementId;
    public String nativeBannerPlacementId;
    public String admobBannerUnitId;
    public String fbBannerPlacementId;

    /**
     * The inflater is taken once from the activity and reused for every ad layout this instance
     * inflates.
     */
    public AdLayoutLoader(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.inflater = LayoutInflater.from(activity);
        this.premiumChecker = AppPrefs.getInstance();
    }

    /**
     * Registers each asset view of the inflated layout with the NativeAdView, then sets the
     * headline. Each optional asset either becomes VISIBLE with its value or GONE when the ad
     * returns null for it. setNativeAd comes last, after every asset view is registered.
     */
    public static void bindAdmobNativeView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean smallLayout) {
        //if not small layout, set MediaView to Native Ad
        if (!smallLayout) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        //finally, set the native ad
        adView.setNativeAd(nativeAd);
    }

    /**
     * Binds a loaded Facebook native ad to an inflated full layout. frame must contain
     * ad_view_unified as a NativeAdLayout. It drops earlier view bindings, fills the text fields
     * and registers frame with its media and icon views. Only the title and call-to-action button
     * are passed as clickable views.
     */
    public static void bindFbNativeView(Activity activity, View frame, NativeAd fbNativeAd) {
        // Unregister last ad
        fbNativeAd.unregisterView();

        NativeAdLayout nativeAdLayout = (NativeAdLayout) frame.findViewById(R.id.ad_view_unified);
        LinearLayout adChoicesFrame = frame.findViewById(R.id.ad_choices_container);

        // The ad-choices container is emptied before the new AdOptionsView is inserted, so
        // repeated binds on the same frame leave exactly one options view.
        AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, nativeAdLayout);
        adChoicesFrame.removeAllViews();
        adChoicesFrame.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = frame.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = frame.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = frame.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = frame.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = frame.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = frame.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = frame.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Finally, register the container and the button
        fbNativeAd.registerViewForInteraction(
                frame,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    private void showAdmobNativeAd(LinearLayout frame, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        // The replaced ad is destroyed before the new one is stored, so only one native ad is
        // held at a time.
        if (currentAdmobNativeAd != null) {
            currentAdmobNativeAd.destroy();
        }
        currentAdmobNativeAd = nativeAd;
        // The same flag picks the layout and tells the binder whether to register a MediaView, so
        // the two always agree.
        int layoutResId = useSmallNative ? R.layout.ad_layout_native_small : R.layout.ad_layout_native_full;
        // Inflated with no parent, then swapped in for the frame's previous children so the frame
        // holds a single ad view.
        NativeAdView adView = (NativeAdView) inflater.inflate(layoutResId, null);
        bindAdmobNativeView(currentAdmobNativeAd, adView, useSmallNative);
        frame.removeAllViews();
        frame.addView(adView);
    }

    /**
     * Forwards the activity lifecycle to the AdMob banner; this is a no-op until loadAdmobBanner
     * has created the view.
     */
    public void resumeAdmobBanner() {
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }

    public void pauseAdmobBanner() {
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
    }

    /**
     * Makes the stored containers VISIBLE again, but only for a non-purchased user whose slot was
     * enabled. A container emptied because of a purchase or a disabled slot stays hidden.
     */
    public void showAds() {
        initPremiumChecker();
        if (nativeBannerContainer != null) {
            if (!premiumChecker.isPurchased() && nativeBannerEnabled) {
                nativeBannerContainer.setVisibility(View.VISIBLE);
            }
        }
        if (bannerContainer != null) {
            if (!premiumChecker.isPurchased() && bannerEnabled) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lazily fills premiumChecker from the AppPrefs singleton; the constructor already sets it, so
     * this only matters if the field was cleared.
     */
    public final void initPremiumChecker(){
        if (premiumChecker == null){
            premiumChecker = AppPrefs.getInstance();
        }
    }

    /**
     * Calls destroy on each ad object currently held. The fields keep their references afterward.
     */
    public void destroyAds() {
        if (currentAdmobNativeAd != null) {
            currentAdmobNativeAd.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (fbNativeBannerAd != null) {
            fbNativeBannerAd.destroy();
        }
    }

    /**
     * Mirrors showAds and sets GONE under the same conditions, so containers of purchased users or
     * disabled slots are left as they are.
     */
    public void hideAds() {
        initPremiumChecker();
        if (nativeBannerContainer != null) {
            if (!premiumChecker.isPurchased() && nativeBannerEnabled) {
                nativeBannerContainer.setVisibility(View.GONE);
            }
        }
        if (bannerContainer != null) {
            if (!premiumChecker.isPurchased() && bannerEnabled) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For purchased users it empties and hides frame, which may be null here. Otherwise it creates
     * a new AdView sized by AdsTranslateUtils.getAdSize for frame and requests an ad. On success
     * the banner replaces frame's children. On failure it either tries the Facebook banner or
     * empties and hides frame.
     */
    public final void loadAdmobBanner(final LinearLayout frame, final boolean fallBackToFacebookAd) {
        if (premiumChecker.isPurchased()){
            if (frame != null) {
                frame.removeAllViews();
                frame.setVisibility(View.GONE);
            }
            return;
        }
        admobBannerView = new AdView(activityRef.get());
        admobBannerView.setAdUnitId(admobBannerUnitId);
        admobBannerView.setAdSize(AdsTranslateUtils.getAdSize(activityRef.get(),frame));
        admobBannerView.loadAd(new AdRequest.Builder().build());
        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                frame.removeAllViews();
                frame.addView(admobBannerView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (fallBackToFacebookAd) {
                    // false ends the chain here, so a Facebook failure hides the frame instead of
                    // returning to AdMob.
                    loadFbBanner(false, frame);
                } else {
                    frame.removeAllViews();
                    frame.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests an AdMob native ad for admobNativeUnitId; each delivered ad goes through
     * showAdmobNativeAd into frame. Video assets start muted. Exceptions thrown while building the
     * loader or starting the request are swallowed, which leaves frame unchanged.
     */
    public final void loadAdmobNativeAd(final boolean fallBackToFacebookAd, final LinearLayout frame) {
        if (premiumChecker.isPurchased()){
            frame.removeAllViews();
            frame.setVisibility(View.GONE);
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        try {
            AdLoader.Builder builder = new AdLoader.Builder(activityRef.get(), admobNativeUnitId);
            builder.forNativeAd(nativeAd -> showAdmobNativeAd(frame, nativeAd));

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (fallBackToFacebookAd) {
                        // The Facebook fallback follows useSmallNative: the native banner for the
                        // small layout, the full native ad otherwise, each with fallback off.
                        if (useSmallNative) {
                            loadFbNativeBannerAd(false, frame);
                        }else {
                            loadFbNativeAd(false, frame);
                        }
                    } else {
                        frame.removeAllViews();
                        frame.setVisibility(View.GONE);
                    }
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } catch (Exception ignored) {
        }
    }

    /**
     * The flag and container are stored even when the slot is disabled, so showAds and hideAds
     * know about it. fallBackToAdmob true means AdMob is tried first. Example: showBanner(true,
     * true, frame, a, f) calls loadAdmobBanner(frame, true). If that fails, it calls
     * loadFbBanner(false, frame), and if that fails too, frame is emptied and hidden.
     */
    public void showBanner(boolean isEnabled, boolean fallBackToAdmob,
                           final LinearLayout frame, String admobUnitID, String fbUnitID) {
        bannerEnabled = isEnabled;
        bannerContainer = frame;
        if (!premiumChecker.isPurchased() && isEnabled) {
            admobBannerUnitId = admobUnitID;
            fbBannerPlacementId = fbUnitID;
            if (fallBackToAdmob) {
                loadAdmobBanner(frame, true);
            } else {
                loadFbBanner(true,frame);
            }
        } else {
            // Ads disabled or purchased; hide container entirely
            if (frame != null) {
                frame.removeAllViews();
                frame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a 50dp-high Facebook banner for fbBannerPlacementId and stores it in fbBannerView
     * before loading. On error it either tries the AdMob banner with fallback off or empties and
     * hides frame. Click and impression callbacks do nothing.
     */
    public final void loadFbBanner(final boolean fallBackToAdmob, final LinearLayout frame) {

        fbBannerView = new com.facebook.ads.AdView(activityRef.get(), fbBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        AdListener fblistener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBackToAdmob) {
                    loadAdmobBanner(frame, false);
                } else {
                    frame.removeAllViews();
                    frame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                frame.removeAllViews();
                frame.addView(fbBannerView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Request an ad
        fbBannerView.loadAd(fbBannerView.buildLoadAdConfig().withAdListener(fblistener).build());
    }

    /**
     * Starts a new Facebook native ad request for nativeAdPlacementId and stores it in fbNativeAd.
     * On error it either tries the AdMob native ad with fallback off or only sets frame to GONE,
     * leaving its children in place.
     */
    public final void loadFbNativeAd(final boolean fallBackToAdmob, final LinearLayout frame) {

        fbNativeAd = new NativeAd(activityRef.get(), nativeAdPlacementId);
        NativeAdListener fblistener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBackToAdmob) {
                    loadAdmobNativeAd(false, frame);
                } else {
                    frame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // fbNativeAd is replaced by every new request, so this identity check drops a late
                // callback from an older request instead of letting it overwrite the newer ad's
                // view.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // The ad is bound to the freshly inflated full layout before it replaces frame's
                // children.
                View adView = inflater.inflate(R.layout.fb_native_ad_full_layout, null);
                bindFbNativeView(activityRef.get(), adView, fbNativeAd);
                frame.removeAllViews();
                frame.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        // Request an ad
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(fblistener).build());
    }

    /**
     * Same flow as loadFbNativeAd, but for a native banner ad. It uses nativeBannerPlacementId and
     * the fb_native_banner layout, and binding is done by AdsTranslateUtils.bindNativeAd.
     */
    public final void loadFbNativeBannerAd(final boolean fallBackToAdmob, final LinearLayout frame) {
        fbNativeBannerAd = new NativeBannerAd(activityRef.get(), nativeBannerPlacementId);
        NativeAdListener fblistener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBackToAdmob) {
                    loadAdmobNativeAd(false, frame);
                } else {
                    frame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same superseded-request check as for the full native ad, since each load
                // replaces fbNativeBannerAd.
                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                    return;
                }
                NativeAdLayout bannerLayout = (NativeAdLayout) inflater.inflate(R.layout.fb_native_banner, null);
                AdsTranslateUtils.bindNativeAd(activityRef.get(), fbNativeBannerAd, bannerLayout);
                frame.removeAllViews();
                frame.addView(bannerLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };

        // load the banner ad
        fbNativeBannerAd.loadAd(fbNativeBannerAd.buildLoadAdConfig().withAdListener(fblistener).build());
    }

    /**
     * The flag and container are stored for showAds and hideAds. When no network is available,
     * frame is hidden first, yet the IDs are still stored and the load still starts. The IDs and
     * useSmallNative are set before loading because both the loaders and their fallbacks read
     * them. firstAdmob true tries AdMob first. firstAdmob false first tries the Facebook native
     * banner when smallNative is set, or the full native ad otherwise.
     */
    public void showNativeBanner(boolean isEnabled, boolean firstAdmob,
                                 final LinearLayout frame,
                                 String admobUnitId,
                                 String fbNativeId,
                                 String fbBannerId,
                                 final boolean smallNative) {

        nativeBannerEnabled = isEnabled;
        nativeBannerContainer = frame;
        if (!premiumChecker.isPurchased() && isEnabled) {
            if (! AdsTranslateUtils.isNetworkAvailable(activityRef.get()) && frame != null)
                frame.setVisibility(View.GONE);

            admobNativeUnitId = admobUnitId;
            nativeAdPlacementId = fbNativeId;
            nativeBannerPlacementId = fbBannerId;
            useSmallNative = smallNative;
            if (firstAdmob) {
                loadAdmobNativeAd(true, frame);
            } else {
                if (smallNative) {
                    loadFbNativeBannerAd(true, frame);
                } else {
                    loadFbNativeAd(true, frame);
                }
            }
        } else {
            // Ads disabled or purchased; hide container entirely
            if (frame != null) {
                frame.removeAllViews();
                frame.setVisibility(View.GONE);
            }
        }
    }


}
