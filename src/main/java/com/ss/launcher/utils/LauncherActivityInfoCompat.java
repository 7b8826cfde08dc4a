/*
 * Shared view of a launchable activity for one user, so callers use the same label, icon, user,
 * flattened-id and matching methods whatever lookup produced the entry.
 */
package com.ss.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

public interface LauncherActivityInfoCompat {
    ComponentName getComponentName();

    UserHandle getUser();

    CharSequence getLabel(Context context);

    Drawable getIcon(Context context, int density, boolean dynamic);

    Drawable getBadgedIcon(Context context, int density, boolean dynamic);

    String flattenToString();

    boolean isActivityOf(CharSequence packageName, UserHandle user);

    ApplicationInfo getApplicationInfo();
}
