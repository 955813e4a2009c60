// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): holds the defaults read from an XML resource;
// fetchAndActivate() completes at once with them and getBoolean() reads them.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.Mlclass;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Set defaults: <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>.
    public void setDefaultsAsync(int xmlResId) {
        // Reads the defaults at once and returns nothing; Firebase applies them asynchronously,
        // returning a Task.
        XmlResourceParser parser = Mlclass.getAppContext().getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("RemoteConfig", "Cannot read the defaults", e);
        } finally {
            parser.close();
        }
    }

    public Task<Boolean> fetchAndActivate() {
        // Fetches nothing; Firebase fetches server values and activates them.
        return new Task<>();
    }

    public boolean getBoolean(String key) {
        String value = values.get(key);
        if (value == null) return false;
        value = value.toLowerCase(Locale.ROOT);
        // Firebase also reads "t" and "y" as true; this stub does not.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
