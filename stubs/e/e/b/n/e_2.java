/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig, under the names RemoteConfig calls
 * (Firebase is not served): b() the instance of the default FirebaseApp, h the value handler, i
 * the settings holder, a(xmlResId) sets the defaults from the app's defaults XML, a() fetches and
 * completes with nothing new.
 */
package e.e.b.n;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

public class e_2 {
    private static e_2 instance;

    public final e.e.b.n.q.k h = new e.e.b.n.q.k();
    public final Settings i = new Settings();
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static synchronized e_2 b() {
        if (instance == null) {
            instance = new e_2(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** Fetch: the stand-in has no server, so it completes with no new values. */
    public void a() {
        Log.i("FirebaseRemoteConfig", "fetch complete: nothing new");
    }

    /** Reads a defaults map (entry/key/value elements) into the defaults. */
    public void a(int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        h.b.put(key, value != null ? value : "");
                    }
                    if ("entry".equals(parser.getName())) {
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            parser.close();
        }
    }

    public static class Settings {
        public k settings;

        public void a(k settings) {
            this.settings = settings;
        }
    }
}
