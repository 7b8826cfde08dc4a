/*
 * Decides when the rating guide is due and holds the thresholds it uses. A showing is eligible
 * only when no screen recording is active, the remote exclusion list does not block it, no rate
 * click was recorded and enough time has passed since the last showing. After that, any one usage
 * counter that meets its limit makes the guide due. Each limit has five variants, chosen by SIM
 * country or screen size and resolved lazily into cached fields. loadConfig, which runs after a
 * remote refresh, overwrites the variants and the interval from JSON and clears the caches so the
 * next check resolves the limits again.
 */
package app.syvatra;

import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.beyondsw.touchmaster.app.TouchApp;

import app.prefs.Prefs;
import app.remoteconfig.RemoteConfig;
import app.screen.DeviceInfo;
import app.screen.ScreenUtils;
import app.screenrecord.ScreenRecordManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SyvaTraConfig {
    /**
     * Default tap limit. The Ms, OldPhone, Id and Ph fields are the Malaysia, small-screen,
     * Indonesia and Philippines variants, and every group below follows the same scheme.
     */
    public static int tapCnt = 5;
    public static int tapCntMs = 10;
    public static int tapCntOldPhone = 10;
    public static int tapCntId = 5;
    public static int tapCntPh = 10;

    public static int longClickCnt = 5;
    public static int longClickCntMs = 10;
    public static int longClickCntOldPhone = 10;
    public static int longClickCntId = 5;
    public static int longClickCntPh = 10;

    public static int screenshotCnt = 6;
    public static int screenshotCntMs = 10;
    public static int screenshotCntOldPhone = 6;
    public static int screenshotCntId = 6;
    public static int screenshotCntPh = 10;

    public static int itemSelCnt = 10;
    public static int itemSelCntMs = 12;
    public static int itemSelCntOldPhone = 12;
    public static int itemSelCntId = 10;
    public static int itemSelCntPh = 12;

    public static int screenRecordCnt = 3;
    public static int screenRecordCntMs = 6;
    public static int screenRecordCntOldPhone = 6;
    public static int screenRecordCntId = 3;
    public static int screenRecordCntPh = 6;

    /**
     * Resolved limits, where 0 means not yet resolved. Every variant is positive, so a resolved
     * value is never mistaken for an unresolved one.
     */
    public static int cachedLongClickLimit;
    public static int cachedItemSelLimit;
    public static int cachedTapLimit;
    public static int cachedScreenshotLimit;
    public static int cachedScreenRecordLimit;

    /**
     * Minimum gap between showings: 2 days (172800000 ms) by default, replaced by
     * MIN_SHOW_INTERVAL, given in days.
     */
    public static long minShowInterval = TimeUnit.DAYS.toMillis(2L);

    /**
     * Compares the SIM country code with id; isMalaysia and isPhilippines do the same with my and
     * ph.
     */
    public static boolean isIndonesia() {
        return "id".equals(DeviceInfo.getSimCountryIso(TouchApp.instance));
    }

    public static boolean isMalaysia() {
        return "my".equals(DeviceInfo.getSimCountryIso(TouchApp.instance));
    }

    public static boolean isSmallScreen() {
        int[] size = ScreenUtils.getScreenSize(TouchApp.instance);
        int width = size[0];
        // A pixel area under 700000 counts as small: 720x960 is 691200 and qualifies, while
        // 720x1280 is 921600 and does not.
        return width * size[1] < 700000;
    }

    public static boolean isPhilippines() {
        return "ph".equals(DeviceInfo.getSimCountryIso(TouchApp.instance));
    }

    public static boolean shouldShowSyvaTra() {
        boolean eligible = false;
        // Nothing is eligible while a screen recording is active.
        if (!ScreenRecordManager.SingletonHolder.INSTANCE.isActive()) {
            int[] excludedVersions = null;
            // The value is a comma-separated list of integers. When the key is absent, getString
            // yields an empty string, and its single empty part fails to parse.
            String versionList = RemoteConfig.getString("score_guide_not_show_verlist", null);
            if (versionList != null) {
                String[] parts = versionList.split(",");
                if (parts.length > 0) {
                    int[] parsed = new int[parts.length];
                    int index = 0;
                    while (true) {
                        if (index >= parts.length) {
                            excludedVersions = parsed;
                            break;
                        }

                        try {
                            parsed[index] = Integer.parseInt(parts[index]);
                            ++index;
                        } catch (NumberFormatException e) {
                            // Breaking here leaves excludedVersions null, so one unparseable entry
                            // disables the whole list: for 1,x nothing is excluded.
                            break;
                        }
                    }
                }
            }

            // versions listed remotely never show the guide
            boolean versionAllowed = true;
            if (excludedVersions != null) {
                int count = excludedVersions.length;
                for (int i = 0; i < count; ++i) {
                    // The list blocks the guide only when it contains 405008.
                    if (405008 == excludedVersions[i]) {
                        versionAllowed = false;
                        break;
                    }
                }
            }

            if (versionAllowed) {
                Prefs.ensureInitialized();
                // Once a rate click is stored, the guide is never eligible again.
                if (!Prefs.prefs.getBoolean("score_guide_clicked", false)) {
                    Prefs.ensureInitialized();
                    long lastShowTime = Prefs.prefs.getLong("score_guide_show_time", 0L);
                    long elapsed = System.currentTimeMillis() - lastShowTime;
                    // With no previous showing the stored 0 gives a huge gap, which passes, and a
                    // negative gap from a clock set back also passes. With the 2-day default, a
                    // check 1 day after the last showing fails.
                    if (elapsed <= 0L || elapsed >= minShowInterval) {
                        eligible = true;
                    }
                }
            }
        }

        if (!eligible) {
            return false;
        }

        // reaching any single usage threshold is enough
        Prefs.ensureInitialized();
        int longClicks = Prefs.prefs.getInt("long_click_cnt", 0);
        // Regions are checked in a fixed order: Philippines, Malaysia, Indonesia, small screen,
        // then default. A small-screen phone in Indonesia therefore gets the Id limit, 5.
        if (cachedLongClickLimit == 0) {
            cachedLongClickLimit = isPhilippines() ? longClickCntPh
                    : isMalaysia() ? longClickCntMs
                    : isIndonesia() ? longClickCntId
                    : isSmallScreen() ? longClickCntOldPhone
                    : longClickCnt;
        }

        // Counters are checked in this order: long click, item selection, tap, screenshot, screen
        // record. The first counter at its limit returns true, so 5 long clicks on a default
        // device are enough.
        if (longClicks >= cachedLongClickLimit) {
            return true;
        }

        int itemSelections = Prefs.getInt("item_sel_cnt", 0);
        if (cachedItemSelLimit == 0) {
            cachedItemSelLimit = isPhilippines() ? itemSelCntPh
                    : isMalaysia() ? itemSelCntMs
                    : isIndonesia() ? itemSelCntId
                    : isSmallScreen() ? itemSelCntOldPhone
                    : itemSelCnt;
        }

        if (itemSelections >= cachedItemSelLimit) {
            return true;
        }

        Prefs.ensureInitialized();
        int taps = Prefs.prefs.getInt("tap_cnt", 0);
        if (cachedTapLimit == 0) {
            cachedTapLimit = isPhilippines() ? tapCntPh
                    : isMalaysia() ? tapCntMs
                    : isIndonesia() ? tapCntId
                    : isSmallScreen() ? tapCntOldPhone
                    : tapCnt;
        }

        if (taps >= cachedTapLimit) {
            return true;
        }

        int screenshots = Prefs.getInt("screenshot_cnt", 0);
        if (cachedScreenshotLimit == 0) {
            cachedScreenshotLimit = isPhilippines() ? screenshotCntPh
                    : isMalaysia() ? screenshotCntMs
                    : isIndonesia() ? screenshotCntId
                    : isSmallScreen() ? screenshotCntOldPhone
                    : screenshotCnt;
        }

        if (screenshots >= cachedScreenshotLimit) {
            return true;
        }

        int screenRecords = Prefs.getInt("screenrecord_cnt", 0);
        if (cachedScreenRecordLimit == 0) {
            cachedScreenRecordLimit = isPhilippines() ? screenRecordCntPh
                    : isMalaysia() ? screenRecordCntMs
                    : isIndonesia() ? screenRecordCntId
                    : isSmallScreen() ? screenRecordCntOldPhone
                    : screenRecordCnt;
        }

        // Last check: with the default limits, 3 screen recordings on their own make the guide
        // due.
        return screenRecords >= cachedScreenRecordLimit;
    }

    /**
     * Overwrites every limit variant and the show interval from the score_guide_config JSON. An
     * absent key yields an empty string and changes nothing, and malformed JSON is reported and
     * also changes nothing.
     */
    public static void loadConfig() {
        String json = RemoteConfig.getString("score_guide_config", null);
        if (!TextUtils.isEmpty(json)) {
            JSONObject config = null;

            try {
                config = new JSONObject(json);
            } catch (JSONException e) {
                MediaSessionCompat.logError("", e);
            }

            if (config != null) {
                // missing or non-positive values fall back to the defaults
                int value = config.optInt("TAP_CNT");
                // optInt gives 0 for a missing key, so a key dropped from a later config goes back
                // to the built-in default, not the last remote value. For example, TAP_CNT 7 sets
                // 7, while -1 or an absent key sets 5.
                tapCnt = value <= 0 ? 5 : value;
                value = config.optInt("TAP_CNT_MS");
                tapCntMs = value <= 0 ? 10 : value;
                value = config.optInt("TAP_CNT_OLD_PHONE");
                tapCntOldPhone = value <= 0 ? 10 : value;
                value = config.optInt("TAP_CNT_ID");
                tapCntId = value <= 0 ? 5 : value;
                value = config.optInt("TAP_CNT_PH");
                tapCntPh = value <= 0 ? 10 : value;

                value = config.optInt("LONG_CLICK_CNT");
                longClickCnt = value <= 0 ? 5 : value;
                value = config.optInt("LONG_CLICK_CNT_MS");
                longClickCntMs = value <= 0 ? 10 : value;
                value = config.optInt("LONG_CLICK_CNT_OLD_PHONE");
                longClickCntOldPhone = value <= 0 ? 10 : value;
                value = config.optInt("LONG_CLICK_CNT_ID");
                longClickCntId = value <= 0 ? 5 : value;
                value = config.optInt("LONG_CLICK_CNT_PH");
                longClickCntPh = value <= 0 ? 10 : value;

                value = config.optInt("SCREENSHOT_CNT");
                screenshotCnt = value <= 0 ? 6 : value;
                value = config.optInt("SCREENSHOT_CNT_MS");
                screenshotCntMs = value <= 0 ? 10 : value;
                value = config.optInt("SCREENSHOT_CNT_OLD_PHONE");
                screenshotCntOldPhone = value <= 0 ? 6 : value;
                value = config.optInt("SCREENSHOT_CNT_ID");
                screenshotCntId = value <= 0 ? 6 : value;
                value = config.optInt("SCREENSHOT_CNT_PH");
                screenshotCntPh = value <= 0 ? 10 : value;

                value = config.optInt("ITEM_SEL_CNT");
                itemSelCnt = value <= 0 ? 10 : value;
                value = config.optInt("ITEM_SEL_CNT_MS");
                itemSelCntMs = value <= 0 ? 12 : value;
                value = config.optInt("ITEM_SEL_CNT_OLD_PHONE");
                itemSelCntOldPhone = value <= 0 ? 12 : value;
                value = config.optInt("ITEM_SEL_CNT_ID");
                itemSelCntId = value <= 0 ? 10 : value;
                value = config.optInt("ITEM_SEL_CNT_PH");
                itemSelCntPh = value <= 0 ? 12 : value;

                value = config.optInt("SCREEN_RECORD_CNT");
                screenRecordCnt = value <= 0 ? 3 : value;
                value = config.optInt("SCREEN_RECORD_CNT_MS");
                screenRecordCntMs = value <= 0 ? 6 : value;
                value = config.optInt("SCREEN_RECORD_CNT_OLD_PHONE");
                screenRecordCntOldPhone = value <= 0 ? 6 : value;
                value = config.optInt("SCREEN_RECORD_CNT_ID");
                screenRecordCntId = value <= 0 ? 3 : value;
                value = config.optInt("SCREEN_RECORD_CNT_PH");
                screenRecordCntPh = value <= 0 ? 6 : value;

                config.optInt("GESTURE_CNT");
                config.optInt("GESTURE_CNT_MS");
                config.optInt("GESTURE_CNT_OLD_PHONE");
                config.optInt("GESTURE_CNT_ID");
                config.optInt("GESTURE_CNT_PH");

                config.optInt("AUTOCLICK_CNT");
                config.optInt("AUTOCLICK_CNT_MS");
                config.optInt("AUTOCLICK_CNT_OLD_PHONE");
                config.optInt("AUTOCLICK_CNT_ID");
                config.optInt("AUTOCLICK_CNT_PH");

                // Clearing the caches makes the next shouldShowSyvaTra resolve its limits from
                // the new values; otherwise the old limits would stay in use.
                cachedScreenshotLimit = 0;
                cachedScreenRecordLimit = 0;

                cachedLongClickLimit = 0;

                cachedItemSelLimit = 0;

                cachedTapLimit = 0;
                // Given in days, so 3 becomes 259200000 ms; 0, a negative value or an absent key
                // means 2 days.
                int intervalDays = config.optInt("MIN_SHOW_INTERVAL");
                if (intervalDays <= 0) {
                    intervalDays = 2;
                }

                minShowInterval = TimeUnit.DAYS.toMillis(intervalDays);
            }
        }
    }
}
