/*
 * Wraps a platform LauncherActivityInfo, which carries its own user profile, behind the
 * LauncherActivityInfoCompat interface. Most calls delegate straight to the wrapped object. Icons
 * try the shared dynamic-icon helper first, and badging adds the profile badge on top of whichever
 * icon was chosen.
 */
package com.ss.launcher.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LauncherActivityInfoV21 implements LauncherActivityInfoCompat {

    private LauncherActivityInfo info;

    public LauncherActivityInfoV21(LauncherActivityInfo info) {
        this.info = info;
    }

    @Override
    public String flattenToString() {
        // Includes the user, so the same activity in different profiles flattens to different
        // strings.
        return LauncherActivityInfoImpl.flattenToString(info.getComponentName(), info.getUser());
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return info.getApplicationInfo();
    }

    @Override
    public Drawable getBadgedIcon(Context context, int density, boolean hideDynamic) {
        Drawable icon = getIcon(context, density, hideDynamic);
        // The badge is applied to the icon getIcon chose, so a dynamic icon also gets badged.
        Drawable badged = context.getPackageManager().getUserBadgedIcon(icon, getUser());
        if (badged == null) {
            // This fallback uses the platform's own badged icon, which never includes a dynamic
            // icon.
            badged = info.getBadgedIcon(density);
        }
        return badged;
    }

    @Override
    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    @Override
    public Drawable getIcon(Context context, int density, boolean hideDynamic) {
        Drawable icon = hideDynamic ? null : LauncherActivityInfoImpl.getDynamicIconIfAvailable(context, info.getComponentName(), density);
        if (icon == null) {
            icon = info.getIcon(density);
        }
        return icon;
    }

    @Override
    public CharSequence getLabel(Context context) {
        return info.getLabel();
    }

    @Override
    public UserHandle getUser() {
        return info.getUser();
    }

    @Override
    public boolean isActivityOf(CharSequence packageName, UserHandle user) {
        Launcher launcher = Launcher.getInstance();
        // Only the argument is normalised through getSafeUser; the stored user is compared as it
        // is.
        user = launcher.getSafeUser(user);

        return info.getComponentName().getPackageName().equals(packageName) && info.getUser().equals(user);
    }
}
