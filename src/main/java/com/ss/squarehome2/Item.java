/*
 * One thing the launcher shows as a tile: an app (its launcher activity, for one user) or an app
 * folder. The id is the app's flattened component string or the folder's id.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ss.launcher.utils.Launcher;
import com.ss.launcher.utils.LauncherActivityInfoCompat;

public class Item {
    private final String id;
    private CharSequence label;
    private final LauncherActivityInfoCompat info;
    private Drawable icon;

    Item(LauncherActivityInfoCompat info, Context context) {
        this.id = info.flattenToString();
        this.info = info;
        this.label = info.getLabel(context);
    }

    Item(AppFolder folder) {
        this.id = folder.getId();
        this.info = null;
        this.label = folder.getLabel();
    }

    public String getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }

    void setLabel(CharSequence label) {
        this.label = label;
    }

    /**
     * The app's icon, loaded once; a folder has none.
     */
    Drawable getIcon(Context context) {
        if (icon == null && info != null)
            icon = info.getIcon(context, 0, true);
        return icon;
    }

    /**
     * The app's TV banner, or null when it has none (or is a folder).
     */
    Drawable getBanner(Context context) {
        if (info == null)
            return null;
        return context.getPackageManager().getApplicationBanner(info.getApplicationInfo());
    }

    boolean isFolder() {
        return info == null;
    }

    /**
     * Opens the app's details screen in its user's profile.
     */
    void showDetails(Context context) {
        if (info != null)
            Launcher.getInstance().startAppDetailsActivity(context, info.getComponentName(), info.getUser(), null, null);
    }

    /**
     * Starts the app in its user's profile; a folder opens nothing here.
     */
    boolean launch(Context context) {
        if (info == null)
            return false;
        return Launcher.getInstance().startActivitySafely(context,
                Launcher.getInstance().getActionMainIntent(info.getComponentName(), info.getUser()), null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
