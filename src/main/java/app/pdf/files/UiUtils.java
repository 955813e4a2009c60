/*
 * Static helpers for screens: bundled asset fonts, export folder paths under external storage,
 * analytics events, hiding the keyboard, blank-text checks, snackbars and starting activities.
 * None of them keep state, and most need the calling Activity for its assets, system services or
 * content view.
 */
package app.pdf.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

public class UiUtils {

    /**
     * Builds a new Typeface from the bundled asset on every call; setRegularFont does the same
     * with the regular weight.
     */
    public static void setBoldFont(Activity activity, TextView textView) {
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/exo2_bold.otf");
        textView.setTypeface(face);
    }

    public static void setRegularFont(Activity activity, TextView textView) {
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/exo2_regular.otf");

        textView.setTypeface(face);
    }

    /**
     * Each folder getter returns an absolute path ending in "/", so a file name can be appended
     * directly, as exportPdf does.
     */
    public static String getImageToPdfDir(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/AllPdfConverter/" + "imageToPDF/";
    }

    public static String getTextToPdfDir(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/AllPdfConverter/" + "textToPDF/";
    }

    public static String getWordToPdfDir(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/AllPdfConverter/" + "wordToPDf/";
    }


    /**
     * Sends the event with an empty parameter bundle. Errors from logEvent are printed rather than
     * thrown, but getInstance runs outside the try.
     */
    public static void logEvent(Context context, String eventName){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        try {
            firebaseAnalytics.logEvent(eventName, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view, a new View stands in so that getWindowToken is not called on null.
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);

        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * trim strips leading and trailing characters up to a space, so null, "" and " \t\n" all count
     * as blank.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().equals("");
    }

    public static boolean isNotBlank(CharSequence text) {
        return !(text == null || text.toString().trim().equals(""));
    }

    public static void showSnackbar(Activity activity, int msgId) {
        // The snackbar is anchored to the activity's root content view and shown for LENGTH_LONG.
        View contentView = activity.findViewById(android.R.id.content);
        Snackbar.make(contentView, msgId, Snackbar.LENGTH_LONG)
                .show();
    }

    public static void showSnackbarText(Activity activity, String msg) {
        View contentView = activity.findViewById(android.R.id.content);
        Snackbar.make(contentView, msg, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Returned unshown, so the caller can add an action before calling show().
     */
    public static Snackbar makeSnackbar(Activity activity, int msgId) {
        View contentView = activity.findViewById(android.R.id.content);
        return Snackbar.make(contentView, msgId, Snackbar.LENGTH_LONG);

    }

    /**
     * Any failure to start the activity, such as a class missing from the manifest, is swallowed
     * with no feedback.
     */
    public static void openActivity(Activity activity, Class<?> cls) {
        try {
            activity.startActivity(new Intent(activity, cls));
        } catch (Exception e) {
        }
    }

}
