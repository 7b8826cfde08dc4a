/*
 * Wraps a platform ShortcutInfo from API 25. toJSONObject saves the activity under "a" and the id
 * under "i". For a non-current user it also saves an int taken from the user's parcel form under
 * "u". fromJSONObject reverses this: it rebuilds the user from a parcel, asks Launcher for that
 * activity's shortcuts and picks the one whose id matches. Icon loading, launching and user
 * comparison go through Launcher and the LauncherApps service.
 */
package com.ss.launcher.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutInfoV25 implements ShortcutInfoCompat {

    /**
     * Returns null on any failure, including a missing key, an unknown activity or a shortcut id
     * that is no longer listed.
     */
    protected static ShortcutInfoV25 fromJSONObject(Context context, JSONObject object) {
        try {
            ComponentName activity = ComponentName.unflattenFromString(object.getString("a"));
            // A missing "u" leaves the user null, which is how toJSONObject records the current
            // user.
            UserHandle user = null;
            if (object.has("u")) {
                // The saved int is written, and the position is reset to 0 before and after so
                // that readFromParcel starts at that value.
                final Parcel parcel = Parcel.obtain();
                parcel.setDataPosition(0);
                parcel.writeInt(object.getInt("u"));
                parcel.setDataPosition(0);
                user = UserHandle.readFromParcel(parcel);
                parcel.recycle();
            }
            // A null list, like an empty one, ends the search with no match.
            List<ShortcutInfo> list = Launcher.getInstance().getShortcutsV25(context, activity, user, true);
            if (list != null) {
                String id = object.getString("i");
                for (ShortcutInfo si : list) {
                    // Ids are compared exactly, and the first match is returned.
                    if (si.getId().equals(id))
                        return new ShortcutInfoV25(si);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private ShortcutInfo info;

    public ShortcutInfoV25(ShortcutInfo info) {
        this.info = info;
    }

    @Override
    public ComponentName getActivity() {
        return info.getActivity();
    }

    @Override
    public String getId() {
        return info.getId();
    }

    @Override
    public CharSequence getShortLabel() {
        return info.getShortLabel();
    }

    @Override
    public Drawable getShortcutBadgedIconDrawable(Context context, int density) {
        try {
            // Any exception yields null, leaving the caller to pick a fallback icon.
            return Launcher.getInstance().getLauncherApps(context).getShortcutBadgedIconDrawable(info, density);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public UserHandle getUser() {
        return info.getUserHandle();
    }

    @Override
    public boolean isShortcutFrom(CharSequence packageName, UserHandle user) {
        Launcher launcher = Launcher.getInstance();

        // Both users are normalised through getSafeUser before they are compared.
        return getActivity().getPackageName().equals(packageName)
                && launcher.getSafeUser(user).equals(launcher.getSafeUser(getUser()));
    }

    @Override
    public void start(Context context, View sourceView) {
        LauncherApps la = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // Example: a 100x50 view at screen position (20, 300) gives the source bounds (20, 300,
        // 120, 350).
        int[] coords = new int[2];
        Rect rect = null;
        if (sourceView != null) {
            sourceView.getLocationOnScreen(coords);
            rect = new Rect(coords[0], coords[1], coords[0] + sourceView.getWidth(), coords[1] + sourceView.getHeight());
        }
        try {
            // Any failure shows the exception message in a toast instead of propagating.
            la.startShortcut(info, rect, null);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("a", info.getActivity().flattenToShortString());
            UserHandle user = info.getUserHandle();
            // Only a non-current user is stored, so the common case has no "u" entry.
            if (!Launcher.getInstance().isCurrentUser(user)) {
                final Parcel parcel = Parcel.obtain();
                parcel.setDataPosition(0);
                // The handle is written to a parcel, and the first int read back from it becomes
                // the stored value.
                UserHandle.writeToParcel(user, parcel);
                parcel.setDataPosition(0);
                object.put("u", parcel.readInt());
                parcel.recycle();
            }
            object.put("i", info.getId());
        } catch (JSONException e) {
            // On a JSON error, the object is returned with whichever keys were already added.
            e.printStackTrace();
        }
        return object;
    }
}
