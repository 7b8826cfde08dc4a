/*
 * Adapts a plain ActivityInfo to the LauncherActivityInfoCompat interface, with no user profile
 * attached. The component name is built once in the constructor. It then serves flattening, icon
 * lookup, label lookup and package matching. Icons come from the shared dynamic-icon helper first,
 * then from the app's own resources at the requested density, then from the package manager's
 * default activity icon.
 */
package com.ss.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

@SuppressWarnings("deprecation")
public class LauncherActivityInfoV0 implements LauncherActivityInfoCompat {

    private ActivityInfo info;
    private ComponentName cmp;

    public LauncherActivityInfoV0(Context context, ActivityInfo info) {
        this.info = info;
        // Built from the application's package name and the activity's class name, so the passed
        // ActivityInfo must carry its applicationInfo.
        this.cmp = new ComponentName(info.applicationInfo.packageName, info.name);
    }

    @Override
    public String flattenToString() {
        // Passes a null user because this adapter has no profile.
        return LauncherActivityInfoImpl.flattenToString(cmp, null);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return info.applicationInfo;
    }

    @Override
    public Drawable getBadgedIcon(Context context, int density, boolean hideDynamic) {
        // No user badge is applied here, so the badged icon is the plain icon.
        return getIcon(context, density, hideDynamic);
    }

    @Override
    public ComponentName getComponentName() {
        return cmp;
    }

    @Override
    public Drawable getIcon(Context context, int density, boolean hideDynamic) {
        Drawable icon = hideDynamic ? null : LauncherActivityInfoImpl.getDynamicIconIfAvailable(context, cmp, density);
        if (icon == null) {
            // Density-specific loading needs API 15 and a positive density; with a density of 0
            // this step is skipped.
            if (density > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    // Any failure here, including running out of memory, falls through to the
                    // default activity icon below.
                    return context.getPackageManager().getResourcesForApplication(cmp.getPackageName()).getDrawableForDensity(info.getIconResource(), density);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
            try {
                return context.getPackageManager().getActivityIcon(cmp);
            } catch (Exception | OutOfMemoryError ignored) {
            }
        }
        // Reached either with a dynamic icon or with null when every lookup failed.
        return icon;
    }

    @Override
    public CharSequence getLabel(Context context) {
        CharSequence label = null;

        PackageManager pm = context.getPackageManager();
        try {
            // The label is read again from the package manager, and stays null if the component no
            // longer exists.
            ActivityInfo ai = pm.getActivityInfo(cmp, 0);
            label = ai.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return label;
    }

    @Override
    public UserHandle getUser() {
        return null;
    }

    @Override
    public boolean isActivityOf(CharSequence packageName, UserHandle user) {
        // The user argument is ignored, so a matching package matches for any profile.
        return cmp.getPackageName().equals(packageName);
    }
}
