/*
 * Stores and reads the boost settings: the notice threshold, the notice on/off switch, the last
 * boost time and the last strong-notice click. Values are written through Settings2 and read
 * through Prefs. Remote config supplies the defaults for the threshold and for the minimum boost
 * interval.
 */
package app.boost;

import app.prefs.Prefs;
import app.prefs.Settings2;
import app.remoteconfig.RemoteConfig;

import java.util.concurrent.TimeUnit;

public class BoostPrefs {

    /**
     * ProcessLoader marks the entries for these packages as checked.
     */
    public static final String[] MESSENGER_PACKAGES = {
            "com.twitter.android",
            "com.whatsapp",
            "com.beechat",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "org.telegram.messenger",
    };

    private static final String NOTICE_PERCENT = "boost_notice_percent";
    private static final String NOTICE_ENABLED = "boost_notice_enabled";

    static public int getNoticePercent() {
        // Zero, the default, means no threshold has been chosen, and getStrongNoticePercent then
        // falls back to remote config.
        return Prefs.getInt(NOTICE_PERCENT, 0);
    }

    public static void setNoticePercent(int percent) {
        Settings2.setInt(NOTICE_PERCENT, percent);
    }

    private static final String LAST_BOOST_TIME = "boost_last_time";

    public static void setLastBoostTime(long time) {
        Settings2.setLong(LAST_BOOST_TIME, time);
    }

    public static int getStrongNoticePercent() {
        int normalPercent = getNoticePercent();
        if (normalPercent == 0) {
            // With nothing stored, this gives the remote value, which is 70 by default.
            normalPercent = (int) RemoteConfig.getLong("boost_strong_notice_percent", 70);
        }
        return normalPercent;
    }

    private static final String STRONG_NOTICE_LAST_CLICK = "boost_strong_notice_last_click";

    public static void setStrongNoticeLastClick(long value) {
        Settings2.setLong(STRONG_NOTICE_LAST_CLICK, value);
    }

    public static void setNoticeEnabled(boolean enabled) {
        Settings2.setBoolean(NOTICE_ENABLED, enabled);
    }

    public static boolean isNoticeEnabled() {
        return Prefs.getBoolean(NOTICE_ENABLED, true);
    }

    static public boolean isInBoostInterval() {
        long now = System.currentTimeMillis();
        long last = Prefs.getLong(LAST_BOOST_TIME, 0);

        int minutes = (int) RemoteConfig.getLong("boost_min_interval", 5);
        long interval = TimeUnit.MINUTES.toMillis(minutes);
        // With the default of 5 minutes, a boost stored at time T keeps this true until T plus
        // 300000 ms. With no stored time, last is 0 and the result is false.
        return now - last < interval;
    }
}
