/*
 * Gives static access to auto-click preferences, each with a fixed default when unset. It also
 * holds a remote-config check and a menu handler that opens boost screens. The getters read Prefs
 * on every call, so a changed preference applies at the next read.
 */
package app.touch.overlay.settings;

import android.app.Activity;
import android.view.MenuItem;

import com.beyondsw.touchmaster.boost.BoostSettingsActivity;
import com.beyondsw.touchmaster.boost.BoostWhiteListActivity;
import com.ss.squarehome2.R;

import app.screen.IntentUtils;
import app.prefs.Prefs;
import app.remoteconfig.RemoteConfig;

public class ClickSettings {

    /**
     * 远程配置为 "all" 或包含当前版本号时返回 false
     */
    public static boolean isBillDisabled() {
        boolean disable = false;
        // The remote value is either "all" or comma-separated integer codes such as "12,34".
        String f = RemoteConfig.getString("bill_disable_ver", null);
        int[] versions = null;
        if ("all".equals(f)) {
            versions = new int[]{-1};
        } else if (f != null) {
            String[] ss = f.split(",");
            if (ss.length > 0) {
                versions = new int[ss.length];
            }
            for (int i = 0; i < ss.length; i++) {
                try {
                    // Any entry that isn't an integer discards the whole list, which then counts
                    // as disabled.
                    versions[i] = Integer.parseInt(ss[i]);
                } catch (NumberFormatException ex) {
                    versions = null;
                    break;
                }
            }
        }
        // A list holding only -1, from "all" or a literal "-1", leaves disable false. Otherwise
        // disable is true unless 405008 appears: "12,405008" gives false, while "12,34" or a
        // missing key gives true.
        if (versions == null || versions.length != 1 || versions[0] != -1) {
            disable = true;
            if (versions != null) {
                for (int verCode : versions) {
                    if (405008 == verCode) {
                        disable = false;
                        break;
                    }
                }
            }
        }
        return disable;
    }

    /**
     * 点击频率（自动点击指定坐标的时间间隔）
     */
    public static long getClickFrequency() {
        // The default depends on the device year estimate in ClickDelays.
        return Prefs.getLong("click_fre", ClickDelays.DEFAULT);
    }

    /**
     * 每次点击随机偏移的距离（像素）
     */
    public static int getRandomPixels() {
        return Prefs.getInt("click_random_pixel", 5);
    }

    /**
     * 单次滑动动作时长
     */
    public static long getSlideDuration() {
        return Prefs.getLong("click_slide_dur", 200L);
    }

    /**
     * 单次点击动作时长
     */
    public static long getClickDuration() {
        return Prefs.getLong("click_click_dur", 50L);
    }

    /**
     * 是否跳过错误
     */
    public static boolean isSkipErrorEnabled() {
        return Prefs.getBoolean("click_skip_error", false);
    }

    public static void openSettingsFromMenu(Activity activity, MenuItem item) {
        Class<?> clazz = null;
        // Any other menu id leaves clazz null, so nothing is started.
        switch (item.getItemId()) {
            case R.id.menu_inner_settings:
                clazz = BoostSettingsActivity.class;
                break;
            case R.id.menu_boost_whitelist:
                clazz = BoostWhiteListActivity.class;
                break;
        }
        if (clazz != null) {
            IntentUtils.startActivitySafely(activity, clazz);
        }
    }

}
