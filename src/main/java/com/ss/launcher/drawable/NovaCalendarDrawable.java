package com.ss.launcher.drawable;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

/**
 * Calendar icon that reads its per-day icon array from the activity meta-data key held in
 * KEY_NOVA_CALENDAR_ICON.
 */
public class NovaCalendarDrawable extends CalendarDrawable {
    private static final String KEY_NOVA_CALENDAR_ICON = "com.teslacoilsw.launcher.calendarIconArray";

    @SuppressWarnings("WeakerAccess")
    public NovaCalendarDrawable(ComponentName cmp, int density) {
        super(cmp, density);
    }

    /**
     * True when the activity declares that key, so this class can supply a daily icon for it.
     */
    public static boolean hasDynamicIcon(ActivityInfo info) {
        return info.metaData != null && info.metaData.containsKey(KEY_NOVA_CALENDAR_ICON);
    }

    @Override
    protected String getMetaKey() {
        return KEY_NOVA_CALENDAR_ICON;
    }
}
