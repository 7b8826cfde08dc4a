/*
 * Lists the actions that a gesture or the floating dot can trigger, each pairing a title resource
 * with the integer code that AppHelper.reportGesture uses to run it. Settings store the chosen
 * constant by name and read it back with valueOf, so renaming a constant makes old stored values
 * unparseable. The static helpers build filtered lists for pickers, dropping some actions by
 * platform version.
 */
package app.prefs;

import android.os.Build;

import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

public enum GestureAction {
    NONE(R.string.t_btn_none, 0),
    FLOAT_MENU(R.string.e_task_float_menu, 31),
    BACK(R.string.action_back, 6),
    HOME(R.string.action_home, 5),
    RECENT(R.string.action_recent, 9),
    POWER(R.string.action_power, 16),
    SCREEN_CAP(R.string.action_screencap, 3),
    SCREEN_RECORD(R.string.captureRecord, 2),
    FLASH_LIGHT(R.string.action_flashlight, 11),
    LOCK(R.string.t_btn_lock, 13),
    NOTIFICATION(R.string.t_btn_notification, 17),
    VOLUME_UP(R.string.t_volUp, 19),
    VOLUME_DOWN(R.string.t_volDown, 20),
    TO_TOP(R.string.t_scroll_top, 22),
    CAMERA(R.string.action_camera, 14),
    AUTO_CLICK(R.string.autoclick, 24),
    PREV_MUSIC(R.string.t_btn_prev, 35),
    NEXT_MUSIC(R.string.t_btn__next, 36),
    TOGGLE_DOT(R.string.i_dot_menu, 38);
    /**
     * AppHelper.reportGesture passes this to MediaSessionCompat.runAction for every action except BACK.
     */
    public int code;
    public int titleRes;

    GestureAction(int titleRes, int code) {
        this.titleRes = titleRes;
        this.code = code;
    }

    /**
     * Returns a fixed subset in a fixed order. A new list is built on each call, so callers may
     * modify it.
     */
    public static List<GestureAction> getQuickActions() {
        List<GestureAction> result = new ArrayList<>();
        result.add(SCREEN_CAP);
        result.add(SCREEN_RECORD);
        result.add(CAMERA);
        result.add(FLASH_LIGHT);
        result.add(LOCK);
        result.add(RECENT);
        result.add(BACK);
        result.add(FLOAT_MENU);
        return result;
    }

    public static List<GestureAction> getSelectableActions() {
        // The capacity is one short because TO_TOP is always skipped. Of the 19 constants, API 24
        // and up yields 18 entries. Older versions yield 17, because AUTO_CLICK is also dropped.
        List<GestureAction> result = new ArrayList<>(values().length - 1);
        for (GestureAction action : values()) {
            if (action == TO_TOP) {
                continue;
            }
            if (action == AUTO_CLICK && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                continue;
            }
            result.add(action);
        }
        return result;
    }

    public static List<GestureAction> getAvailableActions() {
        GestureAction[] actions = values();
        List<GestureAction> result = new ArrayList<>(actions.length);
        for (GestureAction action : actions) {
            // Unlike getSelectableActions, this keeps TO_TOP on API 24 and up, so it returns all
            // 19 constants there. Below API 24 it leaves out both TO_TOP and AUTO_CLICK, giving
            // 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || (action != TO_TOP && action != AUTO_CLICK)) {
                result.add(action);
            }
        }
        return result;
    }
}
