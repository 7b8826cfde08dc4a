/*
 * Stores the chosen music app package under the "music_app" setting and falls back to this app's
 * own package when none has been saved.
 */
package app.media;

import com.beyondsw.touchmaster.app.TouchApp;

import app.prefs.Settings2;

public class MusicAppSettings {
    /**
     * Read once when the class loads, so TouchApp.instance must already be set on first use.
     */
    public static final String appPackage = TouchApp.instance.getPackageName();

    public static String getMusicApp() {
        return Settings2.getString("music_app", appPackage);
    }

    public static void setMusicApp(String str) {
        Settings2.setString("music_app", str);
    }
}
