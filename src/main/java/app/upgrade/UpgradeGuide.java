/*
 * The upgrade guide that the floating menu shows as a page. Remote config carries it under
 * configKey as JSON ({"versionCode":n,"title":"...","message":"..."}); preload reads it, and
 * getCurrent returns it only while it names a version newer than the installed one. The app's
 * defaults carry none. intervalKey holds the minutes between two shows.
 */
package app.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.beyondsw.touchmaster.app.TouchApp;

import org.json.JSONObject;

import app.remoteconfig.RemoteConfig;

public class UpgradeGuide {
    public static final String configKey = "float_upgrade_guide";
    public static final String intervalKey = "float_upgrade_guide_interval";

    private static volatile UpgradeGuideInfo current;

    public static void preload() {
        UpgradeGuideInfo info = null;
        String json = RemoteConfig.getString(configKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                info = new UpgradeGuideInfo();
                info.versionCode = object.optInt("versionCode");
                info.title = object.optString("title");
                info.message = object.optString("message");
            } catch (Exception e) {
                info = null;
            }
        }
        current = info;
    }

    public static UpgradeGuideInfo getCurrent() {
        UpgradeGuideInfo info = current;
        return info != null && info.versionCode > installedVersion(TouchApp.getAppContext()) ? info : null;
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
