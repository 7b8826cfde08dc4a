/*
 * Counts how often each share target is chosen, keeping one int per activity in the private
 * "share_cfg" preferences file. queryShareTargets reads these counts back to rank targets.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import app.resource.ids.MainApplication;

/**
 * usage tracker
 */
public class UsageTracker {

    public static SharedPreferences prefs = MainApplication.instance.getSharedPreferences(
            "share_cfg", Context.MODE_PRIVATE);

    public static void recordUsage(ResolveInfo resolveInfo) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo != null
                && activityInfo.packageName != null && activityInfo.name != null) {
            // The key is package/activity, the same form queryShareTargets builds to match counts
            // to targets. A target that lacks either part is not counted.
            String key = activityInfo.packageName + '/' + activityInfo.name;
            int count = prefs.getInt(key, 0);
            prefs.edit().putInt(key, ++count).apply();
        }
    }
}
