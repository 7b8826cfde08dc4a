/*
 * A calendar app's icon from the loaded icon pack: it shows the pack's drawable for today's day
 * of the month (IconPack.getCalendarIcon) and loads the next one just after midnight, with the
 * day tracking of CalendarDrawable; the pack, not the app's meta-data, gives the drawable.
 */
package com.ss.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.launcher.drawable.CalendarDrawable;

public class DynamicCalendarDrawable extends CalendarDrawable {
    private ComponentName cmp;

    public DynamicCalendarDrawable(ComponentName cmp) {
        super(cmp, 0);
        this.cmp = cmp;
    }

    @Override
    protected Drawable loadDrawable(Context context, int day) {
        return applyAdaptiveIcon(context, IconPack.getCalendarIcon(context, cmp, day));
    }

    /** No meta-data key: loadDrawable reads the icon pack instead. */
    @Override
    protected String getMetaKey() {
        return null;
    }

    @Override
    protected String getPreloadedKey() {
        return "iconpack:" + cmp.flattenToShortString();
    }
}
