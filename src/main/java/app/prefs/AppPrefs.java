/*
 * Lazily created singleton wrapping the app's private SharedPreferences, named after the app_name
 * string, for the purchase flag, tutorial flag and two saved language indexes. getInstance
 * rebuilds the instance while the static prefs is still null, so a failed lookup is retried on the
 * next call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

public class AppPrefs {

    public static AppPrefs instance;
    public  static SharedPreferences prefs;
    public final String purchaseKey = "APP_PURCHASED";

    public AppPrefs() {
        initPrefs();
    }

    public static AppPrefs getInstance() {
        if (instance == null || prefs == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public boolean isPurchased() {
        if(isPrefsMissing()) {
            return false;
        }
        return prefs.getBoolean(purchaseKey, false);
    }

    public int getFromLang() {
        // Returns 21 when no value was saved.
        return prefs.getInt("fromLang",21);
    }

    public boolean isTutorialShown() {
        return prefs.getBoolean("tutorialName",false);
    }

    public int getToLang() {
        return prefs.getInt("toLang",1);
    }

    /**
     * Any exception is swallowed, leaving prefs null, which isPrefsMissing then reports.
     */
    public final void initPrefs(){
        try {
            prefs = Mlclass.getAppContext().getSharedPreferences(Mlclass.getAppContext().getString(R.string.app_name), Context.MODE_PRIVATE);
        } catch (Exception ignored){
        }
    }

    public final boolean isPrefsMissing() {
        return prefs == null;
    }

    /**
     * Does nothing while prefs is missing; apply() saves in the background without reporting
     * failure.
     */
    public void setPurchased(boolean purchased) {
        if(isPrefsMissing())
            return;

        prefs.edit().putBoolean(purchaseKey, purchased).apply();
    }

    /**
     * Writes through prefs with no isPrefsMissing check, so it needs initPrefs to have succeeded.
     */
    public void setFromLang(int fromLang) {
        prefs.edit().putInt("fromLang",fromLang).apply();
    }

    public void setTutorialShown(boolean shown) {
        prefs.edit().putBoolean("tutorialName",shown).apply();
    }

    public void setToLang(int toLang) {
        prefs.edit().putInt("toLang",toLang).apply();
    }
}
