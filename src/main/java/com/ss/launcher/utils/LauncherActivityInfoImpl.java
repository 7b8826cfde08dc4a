/*
 * Static helpers that convert between a component plus user and the app-id string "component" or
 * "component:userNumber", and that look up dynamic calendar icons. flattenToString adds the user
 * suffix only for non-current users. getComponentFromAppId, getUserFromAppId and
 * unflattenFromString parse it back, turning the number into a UserHandle through a scratch parcel
 * on Lollipop and later. unflattenFromString then resolves the activity through Launcher, so it
 * returns null for components it can't find.
 */
package com.ss.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.UserHandle;

import com.ss.launcher.drawable.GoogleCalendarDrawable;
import com.ss.launcher.drawable.NovaCalendarDrawable;

public class LauncherActivityInfoImpl {

    /**
     * Uses the short component form, e.g. "com.a/.Main". When the user isn't the current one it
     * appends ':' and the number read from the parcelled handle, e.g. "com.a/.Main:10".
     */
    public static String flattenToString(ComponentName component, UserHandle user) {
        String str;
        if (!Launcher.AT_LEAST_LOLLIPOP || Launcher.getInstance().isCurrentUser(user))
            str = component.flattenToShortString();
        else {
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            UserHandle.writeToParcel(user, p);
            p.setDataPosition(0);
            str = component.flattenToShortString() + ":" + p.readInt();
            p.recycle();
        }
        return str;
    }

    public static ComponentName getComponentFromAppId(String appId) {
        // Only the part before the first ':' is parsed, so "com.a/.Main:10" and "com.a/.Main" give
        // the same component.
        return appId.indexOf(':') > 0
                ? ComponentName.unflattenFromString(appId.split(":")[0])
                : ComponentName.unflattenFromString(appId);
    }

    /**
     * Nova-style metadata is checked before Google-style metadata. Null means neither applies or
     * the activity isn't installed.
     */
    public static Drawable getDynamicIconIfAvailable(Context context, ComponentName component, int density) {
        try {
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
            if (NovaCalendarDrawable.hasDynamicIcon(activityInfo))
                return new NovaCalendarDrawable(component, density);
            if (GoogleCalendarDrawable.hasDynamicIcon(activityInfo))
                return new GoogleCalendarDrawable(component, density);
        } catch (PackageManager.NameNotFoundException e) {
            // skip
        }
        return null;
    }

    /**
     * Returns null when there is no suffix, before Lollipop, or when ':' is the first character.
     */
    public static UserHandle getUserFromAppId(String appId) {
        UserHandle user;
        if (appId.indexOf(':') > 0 && Launcher.AT_LEAST_LOLLIPOP) {
            String[] parts = appId.split(":");
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            p.writeInt(Integer.parseInt(parts[1]));
            p.setDataPosition(0);
            user = UserHandle.readFromParcel(p);
            p.recycle();

        } else
            user = null;
        return user;
    }

    public static LauncherActivityInfoCompat unflattenFromString(Context context, String str) {
        ComponentName component;
        UserHandle user;
        // Same parsing as getActionMainIntent(String) in Launcher; on Lollipop and later a
        // non-numeric suffix throws NumberFormatException.
        if (str.indexOf(':') > 0) {
            String[] parts = str.split(":");
            component = ComponentName.unflattenFromString(parts[0]);
            if (Launcher.AT_LEAST_LOLLIPOP) {
                Parcel p = Parcel.obtain();
                p.setDataPosition(0);
                p.writeInt(Integer.parseInt(parts[1]));
                p.setDataPosition(0);
                user = UserHandle.readFromParcel(p);
                p.recycle();

            } else {
                user = null;
            }

        } else {
            component = ComponentName.unflattenFromString(str);
            user = null;
        }

        LauncherActivityInfoCompat matching;
        // A missing activity, or a null dereference during the lookup, gives null instead of an
        // exception.
        try {
            ActivityInfo ai = context.getPackageManager().getActivityInfo(component, 0);
            matching = Launcher.getInstance().resolveActivity(context, ai, user);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            matching = null;
        }
        return matching;
    }
}
