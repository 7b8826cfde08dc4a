/*
 * A version-neutral view of an app shortcut: its activity, id, label, badged icon and user, plus
 * matching by package and user, launching from a view, and saving as JSON.
 */
package com.ss.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;

import org.json.JSONObject;

public interface ShortcutInfoCompat {

    ComponentName getActivity();

    String getId();

    CharSequence getShortLabel();

    Drawable getShortcutBadgedIconDrawable(Context context, int density);

    UserHandle getUser();

    boolean isShortcutFrom(CharSequence packageName, UserHandle user);

    void start(Context context, View sourceView);

    JSONObject toJSONObject();

}
