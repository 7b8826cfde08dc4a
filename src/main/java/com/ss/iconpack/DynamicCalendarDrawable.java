/*
 * A calendar app's icon from the loaded icon pack: it shows the pack's drawable for today's day
 * of the month (IconPack.getCalendarIcon) and loads the next one just after midnight.
 */
package com.ss.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ss.utils.D;
import com.ss.utils.DynamicDrawable;

import java.util.Calendar;

public class DynamicCalendarDrawable extends DynamicDrawable {
    private ComponentName cmp;
    private Drawable drawable;
    private int drawableDay = 0;

    public DynamicCalendarDrawable(ComponentName cmp) {
        this.cmp = cmp;
    }

    private int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected Drawable getCurrentDrawable() {
        return drawable;
    }

    @Override
    protected long getNextUpdateDelay() {
        Calendar c = Calendar.getInstance();
        long now = c.get(Calendar.HOUR_OF_DAY) * (3600 * 1000) + c.get(Calendar.MINUTE) * (60 * 1000)
                + c.get(Calendar.SECOND) * 1000 + c.get(Calendar.MILLISECOND);
        return 24 * 3600 * 1000 - now + 100;
    }

    @Override
    protected String getPreloadedKey() {
        return "iconpack:" + cmp.flattenToShortString();
    }

    @Override
    protected boolean shouldUpdate() {
        return getDay() != drawableDay;
    }

    @Override
    protected void trimCurrentDrawable(Context context) {
        Drawable drawable = this.drawable;
        if (drawable instanceof BitmapDrawable) {
            this.drawable = D.trim(context, drawable);
        } else if (drawable != null) {
            Bitmap bm = D.drawableToBitmap(drawable);
            this.drawable = new BitmapDrawable(context.getResources(), D.trim(bm));
        }
    }

    @Override
    protected boolean updateDrawable(Context context) {
        int day = getDay();
        if (day != drawableDay) {
            Drawable d = applyAdaptiveIcon(context, IconPack.getCalendarIcon(context, cmp, day));
            drawable = d;
            if (d != null) {
                drawableDay = day;
                return true;
            }
        }
        return false;
    }
}
