/*
 * Builds the translate screens' per-language lookup data from one table, along with small shared
 * helpers for toasts, the network check and the current date. When the class is set up, the table
 * yields the name-to-code map in table order and the two speech columns as arrays, all indexed the
 * same way as the name and flag arrays of LanguageIndexes. The helper methods hold no state and
 * only forward to Toast, AdsTranslateUtils or SimpleDateFormat.
 */
package app.pdf.data;

import android.content.Context;
import android.widget.Toast;

import app.core.util.AdsTranslateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The language tables of the translate screens, indexed like LanguageIndexes (AppPrefs keeps
 * these indexes), and the small helpers those screens share: toasts, the network check and dates.
 */
public class ToastHelper {

    // Name, translation code, speech output code and speech recognition tag of each language; an
    // empty code means the service has no speech for that language.
    private static final String[][] TABLE = {
            {"Afrikaans", "af", "af", "af-ZA"},
            {"Albanian", "sq", "sq", "sq-AL"},
            {"Amharic", "am", "", "am-ET"},
            {"Arabic", "ar", "ar", "ar-SA"},
            {"Armenian", "hy", "hy", "hy-AM"},
            {"Azerbaijani", "az", "", "az-AZ"},
            {"Basque", "eu", "", "eu-ES"},
            {"Belarusian", "be", "", ""},
            {"Bengali", "bn", "bn", "bn-IN"},
            {"Bosnian", "bs", "bs", ""},
            {"Bulgarian", "bg", "", "bg-BG"},
            {"Catalan", "ca", "ca", "ca-ES"},
            {"Cebuano", "ceb", "", ""},
            {"Chichewa", "ny", "", ""},
            {"Chinese (Simplified)", "zh-CN", "zh-CN", "zh-CN"},
            {"Chinese (Traditional)", "zh-TW", "zh-TW", "zh-TW"},
            {"Corsican", "co", "", ""},
            {"Croatian", "hr", "hr", "hr-HR"},
            {"Czech", "cs", "cs", "cs-CZ"},
            {"Danish", "da", "da", "da-DK"},
            {"Dutch", "nl", "nl", "nl-NL"},
            {"English", "en", "en", "en-US"},
            {"Esperanto", "eo", "eo", ""},
            {"Estonian", "et", "", "et-EE"},
            {"Filipino", "tl", "tl", "fil-PH"},
            {"Finnish", "fi", "fi", "fi-FI"},
            {"French", "fr", "fr", "fr-FR"},
            {"Frisian", "fy", "", ""},
            {"Galician", "gl", "", "gl-ES"},
            {"Georgian", "ka", "", "ka-GE"},
            {"German", "de", "de", "de-DE"},
            {"Greek", "el", "el", "el-GR"},
            {"Gujarati", "gu", "gu", "gu-IN"},
            {"Haitian Creole", "ht", "", ""},
            {"Hausa", "ha", "", ""},
            {"Hawaiian", "haw", "", ""},
            {"Hebrew", "iw", "", "he-IL"},
            {"Hindi", "hi", "hi", "hi-IN"},
            {"Hmong", "hmn", "", ""},
            {"Hungarian", "hu", "hu", "hu-HU"},
            {"Icelandic", "is", "is", "is-IS"},
            {"Igbo", "ig", "", ""},
            {"Indonesian", "id", "id", "id-ID"},
            {"Irish", "ga", "", ""},
            {"Italian", "it", "it", "it-IT"},
            {"Japanese", "ja", "ja", "ja-JP"},
            {"Javanese", "jw", "jw", "jv-ID"},
            {"Kannada", "kn", "kn", "kn-IN"},
            {"Kazakh", "kk", "", ""},
            {"Khmer", "km", "km", "km-KH"},
            {"Kinyarwanda", "rw", "", ""},
            {"Korean", "ko", "ko", "ko-KR"},
            {"Kurdish (Kurmanji)", "ku", "", ""},
            {"Kyrgyz", "ky", "", ""},
            {"Lao", "lo", "", "lo-LA"},
            {"Latin", "la", "la", ""},
            {"Latvian", "lv", "lv", "lv-LV"},
            {"Lithuanian", "lt", "", "lt-LT"},
            {"Luxembourgish", "lb", "", ""},
            {"Macedonian", "mk", "mk", ""},
            {"Malagasy", "mg", "", ""},
            {"Malay", "ms", "", "ms-MY"},
            {"Malayalam", "ml", "ml", "ml-IN"},
            {"Maltese", "mt", "", ""},
            {"Maori", "mi", "", ""},
            {"Marathi", "mr", "mr", "mr-IN"},
            {"Mongolian", "mn", "", ""},
            {"Myanmar (Burmese)", "my", "my", ""},
            {"Nepali", "ne", "ne", "ne-NP"},
            {"Norwegian", "no", "no", "nb-NO"},
            {"Odia (Oriya)", "or", "", ""},
            {"Pashto", "ps", "", ""},
            {"Persian", "fa", "", "fa-IR"},
            {"Polish", "pl", "pl", "pl-PL"},
            {"Portuguese", "pt", "pt", "pt-BR"},
            {"Punjabi", "pa", "", ""},
            {"Romanian", "ro", "ro", "ro-RO"},
            {"Russian", "ru", "ru", "ru-RU"},
            {"Samoan", "sm", "", ""},
            {"Scots Gaelic", "gd", "", ""},
            {"Serbian", "sr", "sr", "sr-RS"},
            {"Sesotho", "st", "", ""},
            {"Shona", "sn", "", ""},
            {"Sindhi", "sd", "", ""},
            {"Sinhala", "si", "si", "si-LK"},
            {"Slovak", "sk", "sk", "sk-SK"},
            {"Slovenian", "sl", "", "sl-SI"},
            {"Somali", "so", "", ""},
            {"Spanish", "es", "es", "es-ES"},
            {"Sundanese", "su", "su", "su-ID"},
            {"Swahili", "sw", "sw", "sw-TZ"},
            {"Swedish", "sv", "sv", "sv-SE"},
            {"Tajik", "tg", "", ""},
            {"Tamil", "ta", "ta", "ta-IN"},
            {"Tatar", "tt", "", ""},
            {"Telugu", "te", "te", "te-IN"},
            {"Thai", "th", "th", "th-TH"},
            {"Turkish", "tr", "tr", "tr-TR"},
            {"Turkmen", "tk", "", ""},
            {"Ukrainian", "uk", "uk", "uk-UA"},
            {"Urdu", "ur", "ur", "ur-PK"},
            {"Uyghur", "ug", "", ""},
            {"Uzbek", "uz", "", ""},
            {"Vietnamese", "vi", "vi", "vi-VN"},
            {"Welsh", "cy", "cy", ""},
            {"Xhosa", "xh", "", ""},
            {"Yiddish", "yi", "", ""},
            {"Yoruba", "yo", "", ""},
            {"Zulu", "zu", "", "zu-ZA"}
    };

    /** Language name to translation code, in list order. */
    public static final Map<String, String> languageCodes = new LinkedHashMap<>();

    /**
     * Speech output codes by list index. Static fields are initialised in the order written, so
     * TABLE must stay declared above this line or column would read a null table.
     */
    public static final String[] ttsCodes = column(2);

    /**
     * Speech recognition tags by list index; for example, index 21 gives "en-US" and index 7
     * (Belarusian) gives an empty tag.
     */
    public static final String[] speechCodes = column(3);

    static {
        // Runs once, after the field initialisers above, when the class is first used; a class
        // that reads languageCodes, such as LanguageIndexes, finds it already filled.
        for (String[] row : TABLE) {
            // put keeps an existing key in its first position, so a duplicate name would keep its
            // earlier slot but take the later code, and the map would have one entry fewer than
            // TABLE.
            languageCodes.put(row[0], row[1]);
        }
    }

    /**
     * Returns a new array holding one field of every row, so the result has TABLE.length entries
     * in table order.
     */
    private static String[] column(int index) {
        String[] values = new String[TABLE.length];
        for (int i = 0; i < TABLE.length; i++) {
            values[i] = TABLE[i][index];
        }
        return values;
    }

    public static void show(Context context, String text) {
        // Shows a short toast; like any Toast, it needs a thread with a Looper, normally the main
        // thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        // Only forwards to show, so both names give the same short toast.
        show(context, text);
    }

    public static boolean isOnline(Context context) {
        // Returns whatever AdsTranslateUtils.isNetworkAvailable reports; isConnected below
        // forwards here too.
        return AdsTranslateUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    public static String getCurrentDate(String pattern) {
        // Formats the current time in the device's default locale and time zone. Each call makes a
        // new formatter, and an invalid pattern throws IllegalArgumentException. For example,
        // "yyyy-MM-dd" gives a four-digit year, the month and the day.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
