/*
 * Calendar icon that reads its per-day icon array from the activity meta-data key held in
 * KEY_GOOGLE_CALENDAR_ICONS.
 */
package com.ss.launcher.drawable;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

public class GoogleCalendarDrawable extends CalendarDrawable {
    private static final String KEY_GOOGLE_CALENDAR_ICONS = "com.google.android.calendar.dynamic_icons";

    @SuppressWarnings("WeakerAccess")
    public GoogleCalendarDrawable(ComponentName cmp, int density) {
        super(cmp, density);
    }

    /**
     * True when the activity declares that key, meaning this class can supply a daily icon for it.
     */
    public static boolean hasDynamicIcon(ActivityInfo info) {
        return info.metaData != null && info.metaData.containsKey(KEY_GOOGLE_CALENDAR_ICONS);
    }

    @Override
    protected String getMetaKey() {
        return KEY_GOOGLE_CALENDAR_ICONS;
    }
}
