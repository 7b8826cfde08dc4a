/*
 * Turns change notifications below the config content URI into a key and value for
 * ScreenRecordManager.onSettingChanged. Example: the path /shake_sensitivity/3 gives key
 * "shake_sensitivity" and value "3". URIs that start with IGNORED_URI are dropped, as are paths
 * with fewer than two segments.
 */
package app.screenrecord;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.beyondsw.touchmaster.config.ConfigProvider;

import java.util.List;

public class SettingsObserver extends ContentObserver {

    public final ScreenRecordManager screenRecordManager;

    public SettingsObserver(ScreenRecordManager screenRecordManager, Handler handler) {
        super(handler);
        this.screenRecordManager = screenRecordManager;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String url = uri.toString();
        if (url.startsWith(ConfigProvider.IGNORED_URI.toString())) {
            return;
        }
        List<String> list = uri.getPathSegments();
        if (list == null || list.size() < 2) {
            return;
        }
        String key = list.get(0);
        String value = list.get(1);
        screenRecordManager.onSettingChanged(key, value);
    }

}
