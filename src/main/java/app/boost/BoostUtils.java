/*
 * Helpers for the boost feature. They pick a color for a usage percent, decide whether to show the
 * strong memory notice, and choose which screen opens when boost is started.
 */
package app.boost;

import android.app.ActivityManager;
import android.content.Context;

import com.beyondsw.touchmaster.boost.BoostActivity;
import com.beyondsw.touchmaster.boost.ProcessListActivity;
import com.ss.squarehome2.R;

import app.boost.info.BoostInfo;
import app.prefs.Prefs;
import app.remoteconfig.RemoteConfig;

import java.util.concurrent.TimeUnit;

public class BoostUtils {

    public static int getPercentColor(Context context, int i) {
        return context.getResources().getColor(
                i < 60 ? R.color.bt_gray : i < 75 ? R.color.color_0 : i < 80 ? R.color.btn_normal : i < 90 ? R.color.btn_pressed : R.color.btn_toggle_off);
    }

    public static boolean shouldShowNotice(Context context) {
        if (context == null || !BoostPrefs.isNoticeEnabled()) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The value stays -1 when memory cannot be read, which is below any positive threshold and
        // so returns false.
        int occupiedPercent = -1;
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long totalMemory = memoryInfo.totalMem;
            if (totalMemory > 0) {
                long occupiedMemory = totalMemory - memoryInfo.availMem;
                if (occupiedMemory > 0) {
                    // The percent is rounded rather than truncated: 8000 total with 2000 available
                    // gives 75.
                    occupiedPercent = Math.round((100f * occupiedMemory) / totalMemory);
                }
            }
        }
        int percent = BoostPrefs.getNoticePercent();
        // Same fallback as BoostPrefs.getStrongNoticePercent: a stored 0 means the remote value,
        // 70 by default.
        if (percent == 0) percent = (int) RemoteConfig.getLong(
                "boost_strong_notice_percent", 70);
        // Exactly 100 percent suppresses the notice, just like a value below the threshold.
        if (occupiedPercent < percent || occupiedPercent >= 100) {
            return false;
        }

        long now = System.currentTimeMillis();
        Prefs.ensureInitialized();
        // The key string matches the one setStrongNoticeLastClick writes; here it is read directly
        // from Prefs.prefs after ensureInitialized.
        long last = Prefs.prefs.getLong("boost_strong_notice_last_click", 0L);
        int minutes = (int) RemoteConfig.getLong("boost_min_interval_strong", 30);
        long interval = TimeUnit.MINUTES.toMillis(minutes);
        // The notice shows only when the last strong-notice click is at least the interval old (30
        // minutes by default) and no boost happened within the boost interval.
        return !(now - last < interval) && !BoostPrefs.isInBoostInterval();
    }

    public static void openBoost(Context context) {
        // After a recent boost, this shows BoostActivity with an already-boosted message in gray
        // instead of listing the processes again.
        if (BoostPrefs.isInBoostInterval()) {
            BoostInfo boostInfo = new BoostInfo();
            boostInfo.duration = -1;
            boostInfo.showProgress = true;
            boostInfo.title = boostInfo.message =
                    context.getString(R.string.already_boosted);
            boostInfo.color = context.getResources().getColor(R.color.bt_gray);

            BoostActivity.start(context, boostInfo);
        } else {
            ProcessListActivity.start(context);
        }
    }
}
