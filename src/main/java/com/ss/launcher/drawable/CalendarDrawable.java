/*
 * Dynamic icon that shows an activity's icon for the current day of the month. A subclass names a
 * meta-data key. The activity's meta-data under that key gives a typed array resource in the
 * activity's package, and entry day-1 of that array is loaded at the given density and passed
 * through applyAdaptiveIcon, with the plain activity icon as fallback. shouldUpdate compares today
 * with drawableDay, updateDrawable reloads on a change, and getNextUpdateDelay schedules the next
 * check just after midnight.
 */
package com.ss.launcher.drawable;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ss.utils.D;
import com.ss.utils.DynamicDrawable;

import java.util.Calendar;

public abstract class CalendarDrawable extends DynamicDrawable {
    private ComponentName cmp;
    private Drawable drawable;
    /**
     * 0 means nothing is loaded yet, since real days run from 1 to 31.
     */
    private int drawableDay = 0;
    private int density;

    @SuppressWarnings("WeakerAccess")
    public CalendarDrawable(ComponentName cmp, int density) {
        this.cmp = cmp;
        this.density = density;
    }

    private int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    protected Drawable loadDrawable(Context context, int day) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(cmp, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                int id = info.metaData.getInt(getMetaKey(), 0);
                // A missing key reads as 0 and skips to the activity icon.
                if (id > 0) {
                    Resources r = context.getPackageManager().getResourcesForApplication(cmp.getPackageName());
                    TypedArray array = r.obtainTypedArray(id);
                    // Day 1 reads index 0; an index past the array's end yields 0, so a short
                    // array falls back to the activity icon.
                    id = array.getResourceId(day - 1, 0);
                    array.recycle();

                    if (id > 0) {
                        try {
                            // Picks the density-aware getter available on the running API level.
                            Drawable d = Build.VERSION.SDK_INT >= 21 ?
                                    r.getDrawableForDensity(id, density, null)
                                    : Build.VERSION.SDK_INT >= 15 ?
                                    r.getDrawableForDensity(id, density)
                                    : r.getDrawable(id);

                            return applyAdaptiveIcon(context, d);

                        } catch (Exception e) {
                            // failed while retrieving the provided icon; fall back to the activity icon
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Also reached when the meta-data path fails; the result is null only when the activity
        // itself cannot be found.
        try {
            return context.getPackageManager().getActivityIcon(cmp);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    protected abstract String getMetaKey();

    @Override
    protected Drawable getCurrentDrawable() {
        return drawable;
    }

    @Override
    protected long getNextUpdateDelay() {
        Calendar c = Calendar.getInstance();
        // Milliseconds since local midnight. At 23:00:00.000 this is 82,800,000, so the delay is
        // 86,400,000 - 82,800,000 + 100 = 3,600,100 ms, which lands 100 ms into the next day so
        // shouldUpdate sees the new date.
        long next = c.get(Calendar.HOUR_OF_DAY) * (3600 * 1000) +
                c.get(Calendar.MINUTE) * (60 * 1000) +
                c.get(Calendar.SECOND) * 1000 +
                c.get(Calendar.MILLISECOND);
        return 24 * 3600 * 1000 - next + 100;
    }

    @Override
    protected String getPreloadedKey() {
        return cmp.flattenToShortString();
    }

    @Override
    protected boolean shouldUpdate() {
        return getDay() != drawableDay;
    }

    @Override
    protected void trimCurrentDrawable(Context context) {
        Drawable drawable = this.drawable;
        // Bitmap drawables are trimmed directly; any other drawable is rasterised first and
        // wrapped in a new BitmapDrawable.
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
            Drawable d = loadDrawable(context, day);
            // The field is replaced even with null, but drawableDay advances only on success, so
            // shouldUpdate keeps asking for a retry after a failed load; true means a new drawable
            // was loaded.
            drawable = d;
            if (d != null) {
                drawableDay = day;
                return true;
            }
        }
        return false;
    }
}
