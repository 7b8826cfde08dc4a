/*
 * Test data for the launcher screens: installs apps with a launcher activity for the current user,
 * as the system's LauncherApps lists them to a home screen.
 */
package com.ss.squarehome2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Makes one app visible to a launcher. It adds the activity pkg.Main with the given label to the
 * shadow package manager and gives it a MAIN/LAUNCHER intent filter. It then registers a
 * LauncherActivityInfo for the current user with the shadow LauncherApps. Both registrations are
 * needed: the package manager answers intent and activity queries, and LauncherApps answers the
 * home screen's activity list.
 */
public class HomeApps {
    private HomeApps() {}

    public static void install(Context context, String pkg, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // If the activity is already present, its existing info is reused and relabelled.
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        // LauncherActivityInfo's constructor is not public, so reflection calls it with exact
        // parameter types; the internal info takes null for its second argument and the current
        // user handle.
        LauncherActivityInfo lai = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(info, null, Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), lai);
    }
}
