/*
 * Holds public static switches shared by the whole process, including per-screen ad settings, next
 * to helpers for ad sizing and binding, window and network checks, HTML stripping and translation
 * over HTTP. translate() tries three endpoints in turn through fetchTextHttp(). If all three come
 * back empty, translateFallback() runs the same chain through fetchTextUrl(). Both fetch methods
 * record failures to Crashlytics and return text instead of throwing, so callers see failure only
 * as an empty or unparseable string. The translation and fetch methods are instance methods and
 * use no fields.
 */
package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsTranslateUtils {

    /**
     * These flags are public, static and mutable, so any class can change them and every reader
     * sees the change. The values here are only the starting defaults.
     */
    public static boolean flagA = true;
    public static boolean flagB = true;
    public static boolean flagC = true;
    public static boolean flagD = true;
    public static boolean flagE = true;
    public static boolean flagF = true;
    public static boolean flagG = true;
    public static boolean flagH = true;
    public static boolean flagI = true;
    public static boolean flagJ = false;
    public static boolean flagK = true;
    public static boolean flagL = true;
    public static boolean flagM = true;
    public static boolean flagN = true;
    public static boolean flagO = false;

    /**
     * Starts null, and callers must assign it before reading it.
     */
    public static ArrayList<String> pickedImagePaths;

    public static boolean flagLowerB = false;
    public static boolean flagLowerC = true;
    public static boolean flagLowerD = false;
    public static boolean flagLowerE = true;
    public static boolean flagLowerF = false;
    public static boolean flagLowerG = true;
    public static boolean flagLowerH = false;
    public static boolean flagLowerI = true;
    public static boolean flagLowerJ = false;
    public static boolean flagLowerK = true;
    public static boolean flagLowerL = false;
    public static boolean flagLowerM = true;
    public static boolean flagLowerN = false;
    public static boolean flagLowerO = true;
    public static boolean flagLowerP = false;
    public static boolean flagLowerQ = true;
    public static boolean flagLowerR = false;
    public static boolean flagLowerS = true;
    public static boolean flagLowerT = false;
    public static boolean flagLowerU = true;
    public static boolean flagLowerV = false;
    public static boolean flagLowerW = true;
    public static boolean flagLowerX = true;
    public static boolean flagLowerY = true;
    public static boolean flagLowerZ = true;

    // Each screen's ad switch and network order (true: AdMob first), set by SplashActivity from
    // remote config.
    public static boolean splashNativeEnable = true;
    public static boolean splashNativePriority = true;
    public static boolean mainExitNativeEnable = true;
    public static boolean mainExitNativePriority = true;
    public static boolean pdfCreateHistoryNativeEnable = true;
    public static boolean pdfCreateHistoryNativePriority = true;
    public static boolean translationHistoryNativeEnable = true;
    public static boolean translationHistoryNativePriority = true;
    public static boolean wordToPdfBannerEnable = true;
    public static boolean wordToPdfBannerPriority = true;
    public static boolean imageToPdfBannerEnable = true;
    public static boolean imageToPdfBannerPriority = true;
    public static boolean textToPdfBannerEnable = true;
    public static boolean textToPdfBannerPriority = true;
    public static boolean compressPdfBannerEnable = true;
    public static boolean compressPdfBannerPriority = true;
    public static boolean translateBannerEnable = true;
    public static boolean translateBannerPriority = true;
    public static boolean selectImageBannerEnable = true;
    public static boolean selectImageBannerPriority = true;
    public static boolean pdfMergeBannerEnable = true;
    public static boolean pdfMergeBannerPriority = true;
    public static boolean translateInterEnable = true;
    public static boolean translateInterPriority = true;
    public static boolean wordToPdfInterEnable = true;
    public static boolean wordToPdfInterPriority = true;
    public static boolean pdfMergeInterEnable = true;
    public static boolean pdfMergeInterPriority = true;
    public static boolean imageToPdfInterEnable = true;
    public static boolean imageToPdfInterPriority = true;
    public static boolean textToPdfInterEnable = true;
    public static boolean textToPdfInterPriority = true;
    public static boolean compressPdfInterEnable = true;
    public static boolean compressPdfInterPriority = true;
    public static boolean selectImageInterEnable = true;
    public static boolean selectImageInterPriority = true;
    public static boolean pdfTranslationBannerEnable = true;
    public static boolean pdfTranslationBannerPriority = true;
    /**
     * Unlike the screen settings above, the open ad has only an on/off switch and no priority
     * field.
     */
    public static boolean openAdEnable = true;

    // True while an interstitial is on screen.
    public static boolean isInterstitialShowing = false;

    /**
     * Builds an anchored adaptive banner size for the current orientation. The width in dp comes
     * from the container's pixel width divided by the screen density.
     */
    public static AdSize getAdSize(Activity act, LinearLayout layout) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = layout.getWidth();
        // A container that has not been laid out yet reports width 0, so the full screen width is
        // used instead.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        float density = outMetrics.density;
        // The cast truncates. For example, 1080 px at density 2.75 gives 392.7, which becomes 392
        // dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }

    /**
     * On API 30 and above the status bar is hidden through the insets controller; older versions
     * use the fullscreen window flag. Any exception is swallowed, so the caller sees no failure.
     */
    public static void hideStatusBar(Window window) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.getInsetsController().hide(WindowInsets.Type.statusBars());
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Measures the text after the same UTF-8 URL encoding translate() applies to the query. For
     * example, 700 copies of é encode to %C3%A9 each, giving 4200 characters, which is over the
     * limit even though the raw length is 700.
     */
    public static boolean isTextTooLong(String text) {
        try {
            int textlength = URLEncoder.encode(text, "UTF-8").length();
            if (textlength >4000)
                return true;
            else
                return false;
        } catch (Exception e) {
            // If encoding throws, the raw character count is compared against the same 4000 limit.
            if (text.length() >4000)
                return true;
            else
                return false;
        }
    }

    /**
     * Returns false when the connectivity service is missing, and also when there is no active
     * network.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (caps != null) {
                    // Only Wi-Fi or cellular transport counts. An active network whose only
                    // transport is something else, such as Ethernet, reports false.
                    available = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isConnected())) {
                    available = true;
                }
            }
        }
        return available;
    }

    /**
     * Binds a native banner ad into a layout that must contain every id looked up below, since
     * none of the lookups is null-checked. The AdChoices container is emptied before the new
     * options view goes in, so rebinding the same layout does not stack views.
     */
    public static void bindNativeAd(Activity activity, NativeBannerAd ad, NativeAdLayout nativeAdlayout) {
        //unregister the previous ad before loading the new ad
        ad.unregisterView();

        RelativeLayout adChoicesContainer = (RelativeLayout)nativeAdlayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, nativeAdlayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        //create native UI using the ad metadata
        TextView nativeAdTitle = (TextView)nativeAdlayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView)nativeAdlayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView)nativeAdlayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = (MediaView)nativeAdlayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button)nativeAdlayout.findViewById(R.id.native_ad_call_to_action);

        //set the data
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        //register all views with NativeBannerAd instance
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view fills the media slot, and only the title and the button respond to clicks.
        ad.registerViewForInteraction(nativeAdlayout, nativeAdIcon, clickableViews);
    }

    /**
     * Returns the plain text of an HTML string, using legacy mode on API 24 and above. On any
     * exception the input comes back unchanged.
     */
    public static String stripHtml(String html) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                        .toString();
            } else {
                return Html.fromHtml(html).toString();
            }
        } catch (Exception ex) {
        }
        return html;
    }

    /**
     * Blocking network call with nativeLanguageCode as the target (tl) and sourceLanguageCode as
     * the source (sl). On Android's main thread each fetch fails inside fetchTextHttp, so the
     * whole chain ends in an empty string. Any parse or encoding exception also returns an empty
     * string rather than throwing.
     */
    public String translate(String text, String nativeLanguageCode, String sourceLanguageCode) {
        try {
            String translation = "";
            String nativeLanguage = URLEncoder.encode(nativeLanguageCode, "UTF-8");
            String sourceLanguage = URLEncoder.encode(sourceLanguageCode, "UTF-8");
            String encodedText = URLEncoder.encode(text, "UTF-8");
            String gtu = String.format("https://translate.google.com/translate_a/single?"
                            + "&client=gtx"
                            + "&sl=%s"
                            + "&tl=%s"
                            + "&q=%s"
                            + "&dt=t",
                    sourceLanguage, nativeLanguage, encodedText);

            String gti = fetchTextHttp(gtu);
            // An empty body means the first fetch failed before reading anything or got nothing
            // back. A non-empty body that is not valid JSON throws instead, and the method then
            // returns an empty string without trying the other endpoints.
            if (TextUtils.isEmpty(gti)) {
                String finalUrl = String.format("https://clients4.google.com/translate_a/t?client=dict-chrome-ex"
                                + "&sl=%s"
                                + "&tl=%s"
                                + "&q=%s"
                                + "&dt=t",
                        sourceLanguage, nativeLanguage, encodedText);
                String response = fetchTextHttp(finalUrl);
                if (TextUtils.isEmpty(response)) {
                    final String connectionSuccessUrl = String.format("https://translate.google.com/m?sl=%s&tl=%s&q=%s", sourceLanguage, nativeLanguage, encodedText);
                    final String connectionSuccessResult = fetchTextHttp(connectionSuccessUrl);
                    if (TextUtils.isEmpty(connectionSuccessResult)) {
                        final Throwable throwable = new Exception("No Http Translation Found");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        // The already encoded values are passed on, so translateFallback does not
                        // encode them a second time.
                        translation = translateFallback(sourceLanguage, nativeLanguage, encodedText);
                    } else {
                        translation = parseTranslation(connectionSuccessResult);
                    }
                } else {
                    // The second endpoint answers with a JSON object. The trans field of each
                    // sentence is concatenated, and sentences without that field are skipped.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("sentences")) {
                        JSONArray sentencesArray = jsonObject.getJSONArray("sentences");
                        for (int i = 0; i < sentencesArray.length(); i++) {
                            JSONObject sentenceObj = sentencesArray.getJSONObject(i);
                            if (sentenceObj != null && sentenceObj.has("trans")) {
                                translation += sentenceObj.getString("trans");
                            }
                        }
                    }
                }
            } else {
                // Reads the first element of the top-level array, where each entry holds a
                // translated segment at index 0. For example [[["Hola","Hello"],[" mundo","
                // world"]]] joins to "Hola mundo".
                JSONArray child = new JSONArray(gti).getJSONArray(0);
                for (int i = 0; i < child.length(); i++) {
                    final String eachValue = child.getJSONArray(i).getString(0);
                    // Empty segments and the literal text null are skipped, so they add nothing to
                    // the result.
                    if (TextUtils.isEmpty(eachValue) || eachValue.equals("null")) continue;
                    translation += eachValue;
                }
            }
            return translation;
        } catch (final Exception exception) {
            return "";
        }
    }

    // Same lookup chain as translate(), over plain URLConnection; arguments are already URL-encoded
    public String translateFallback(String sourceLanguageCode, String nativeLanguageCode, String encodedText) {
        try {
            String translation = "";
            String gtu = String.format("https://translate.google.com/translate_a/single?"
                            + "&client=gtx"
                            + "&sl=%s"
                            + "&tl=%s"
                            + "&q=%s"
                            + "&dt=t",
                    sourceLanguageCode, nativeLanguageCode, encodedText);
            String gti = fetchTextUrl(gtu);
            if (TextUtils.isEmpty(gti)) {
                String finalUrl  = String.format("https://clients4.google.com/translate_a/t?client=dict-chrome-ex"
                                + "&sl=%s"
                                + "&tl=%s"
                                + "&q=%s"
                                + "&dt=t",
                        sourceLanguageCode, nativeLanguageCode, encodedText);
                String response = fetchTextUrl(finalUrl);
                if (TextUtils.isEmpty(response)) {
                    final String connectionSuccessUrl = String.format("https://translate.google.com/m?sl=%s&tl=%s&q=%s", sourceLanguageCode, nativeLanguageCode, encodedText);
                    final String connectionSuccessResult = fetchTextUrl(connectionSuccessUrl);
                    // Unlike translate(), this chain has no further fallback. When all three
                    // fetches are empty, the failure is recorded and an empty translation is
                    // returned.
                    if (TextUtils.isEmpty(connectionSuccessResult)) {
                        final Throwable throwable = new Exception("No URL Translation Found");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    } else {
                        translation = parseTranslation(connectionSuccessResult);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("sentences")) {
                        JSONArray sentencesArray = jsonObject.getJSONArray("sentences");
                        for (int i = 0; i < sentencesArray.length(); i++) {
                            JSONObject sentenceObj = sentencesArray.getJSONObject(i);
                            if (sentenceObj != null && sentenceObj.has("trans")) {
                                translation += sentenceObj.getString("trans");
                            }
                        }
                    }
                }
            } else {
                JSONArray child = new JSONArray(gti).getJSONArray(0);
                for (int i = 0; i < child.length(); i++) {
                    final String eachValue = child.getJSONArray(i).getString(0);
                    if (TextUtils.isEmpty(eachValue) || eachValue.equals("null")) continue;
                    translation += eachValue;
                }
            }
            return translation;
        } catch (final Exception exception) {
            return "";
        }
    }

    /**
     * Scrapes an HTML page. It takes the text after the first marker, which is 11 characters long,
     * up to the next '<'. A null or unexpected page is recorded and yields an empty string.
     */
    public String parseTranslation(String data) {
        try {
            String eachparse = data.substring(data.indexOf("class=\"t0\">") + 11);
            eachparse = eachparse.split("<")[0];
            // When the first marker is missing, indexOf gives -1, so the cut starts at index 10.
            // For a page beginning <!DOCTYPE html> that leaves html>, which is the cue to try the
            // second marker.
            if (eachparse.equals("html>")) {
                // The second marker is 25 characters long. The text found there is returned.
                final String tr = data.substring(data.indexOf("class=\"result-container\">") + 25);
                eachparse = tr.split("<")[0];
            }
            return eachparse;
        } catch (final OutOfMemoryError ex) {
            final Throwable throwable = new Exception("getTranslationData Crash-->\n" + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return "";
        } catch (final Exception exception) {
            final Throwable throwable = new Exception("getTranslationData Crash-->\n" + exception.getMessage());
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return "";
        }
    }

    /**
     * The system property "translate.endpoint", when set, replaces the scheme and host of a
     * translation URL, so that a local stand-in server answers it.
     */
    private static String endpoint(String url) {
        String host = System.getProperty("translate.endpoint");
        return host == null ? url : host + url.substring(url.indexOf('/', 8));
    }

    /**
     * Reads the whole response as UTF-8 into one string. readLine drops line breaks, so a
     * multi-line body comes back joined on a single line.
     */
    public final String fetchTextUrl(String url) {
        String result = "";
        BufferedReader reader = null;
        try {
            URLConnection urlConnection = new URL(endpoint(url)).openConnection();
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.addRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while((inputLine = reader.readLine())!=null){
                sb.append(inputLine);
            }
            reader.close();
            result = sb.toString();
        }catch(final Exception exception) {
            final Throwable ex =  new Exception("getTextUrlConnection Crash-->\n" + exception.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            result = "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Reads the response like fetchTextUrl but through HttpURLConnection, and disconnects in
     * finally on every path.
     */
    public final String fetchTextHttp(String url) {
        HttpURLConnection urlConnection = null;
        final StringBuilder sb = new StringBuilder();
        try {
            urlConnection = (HttpURLConnection) new URL(endpoint(url)).openConnection();
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
            final BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        } catch (final Exception exception) {
            final Throwable ex = new Exception("getText HttpURLConnection Crash-->\n" + exception.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Returns whatever was read before the failure, which may be a partial, non-empty
            // body. translate() would then try to parse that body and fall into its own catch.
            return sb.toString();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return sb.toString();
    }
}
