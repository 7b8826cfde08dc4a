/*
 * Compatibility layer for launching apps, listing apps, handling per-profile users and handling
 * app shortcuts. It uses LauncherApps and UserManager from Lollipop on and PackageManager queries
 * before that. A single lazily created instance holds the calling user's handle, and getSafeUser
 * maps a null user to it, so null means the current profile. A user travels either as EXTRA_USER
 * on ACTION_MAIN intents or as a numeric suffix after ':' in flattened strings, which
 * getActionMainIntent(String) parses back. Shortcut methods return false or null below API 25, and
 * most platform failures are caught and turned into null or false.
 */
package com.ss.launcher.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ss.view.PopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Launcher {
    /**
     * Created on the first getInstance call and then kept for the process; every caller shares its
     * userCurrent.
     */
    private static Launcher instance;

    /**
     * Package-visible so LauncherActivityInfoImpl can take the same Lollipop branch.
     */
    static final boolean AT_LEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private static final boolean SUPPORT_APP_SHORTCUT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    /**
     * Handle of the user this process runs as. It stays null before Lollipop, where every
     * user-aware branch is skipped.
     */
    private UserHandle userCurrent;

    private Launcher() {
        this.userCurrent = AT_LEAST_LOLLIPOP ? android.os.Process.myUserHandle() : null;
    }

    /**
     * Keeps list order; the result is the id list handed back to pinShortcuts in unpin.
     */
    private List<String> extractIds(List<ShortcutInfo> list) {
        List<String> ids = new ArrayList<>(list.size());
        for (ShortcutInfo x : list)
            ids.add(x.getId());
        return ids;
    }

    public static Launcher getInstance() {
        if (instance == null)
            instance = new Launcher();
        return instance;
    }

    /**
     * Returns null instead of throwing when the query fails, so callers must handle null.
     */
    private List<ShortcutInfo> queryForPinnedShortcuts(Context context, String packageName, UserHandle targetUser) {
        List<ShortcutInfo> shortcuts = null;
        try {
            shortcuts = getLauncherApps(context).getShortcuts(
                    new LauncherApps.ShortcutQuery()
                            .setPackage(packageName)
                            .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED),
                    targetUser);
        } catch (Exception e) {
            // skip
        }
        return shortcuts;
    }

    /**
     * Returns the name alone for the current user and name plus ':' plus the user's number
     * otherwise, e.g. "com.a/.Main:10" for a profile numbered 10. The number is found by writing
     * the handle into a scratch parcel and reading back its first int. The parcel is rewound
     * before both steps and recycled afterwards.
     */
    public String flattenToPackageUserString(CharSequence name, UserHandle user) {
        String result;
        if (!AT_LEAST_LOLLIPOP || getInstance().isCurrentUser(user))
            result = name.toString();
        else {
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            UserHandle.writeToParcel(user, p);
            p.setDataPosition(0);
            result = name + ":" + p.readInt();
            p.recycle();
        }
        return result;
    }

    public Intent getActionMainIntent(ComponentName component, UserHandle user) {
        Intent intent;
        if (component == null)
            intent = null;
        else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(component);

            // startActivitySafely and getUserFromActionMainIntent later read this extra to launch
            // in another profile.
            if (AT_LEAST_LOLLIPOP && user != null)
                intent.putExtra(Intent.EXTRA_USER, user);

            // NEW_TASK is one of the conditions isActionMainIntent checks, so intents built here
            // pass it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /**
     * Parses "component" or "component:userNumber"; a ':' at index 0 is not treated as a
     * separator. Example: "com.a/.Main:10" splits into "com.a/.Main" and 10, and 10 is written
     * into a parcel and read back as a UserHandle. Before Lollipop the suffix is ignored and the
     * user stays null. On Lollipop and later a non-numeric suffix throws NumberFormatException. An
     * unparsable component gives a null intent.
     */
    public Intent getActionMainIntent(String ser) {
        Intent intent = null;
        if (ser != null) {
            ComponentName component;
            UserHandle user = null;
            if (ser.indexOf(':') > 0) {
                String[] parts = ser.split(":");
                component = ComponentName.unflattenFromString(parts[0]);
                if (AT_LEAST_LOLLIPOP) {
                    Parcel p = Parcel.obtain();
                    p.setDataPosition(0);
                    p.writeInt(Integer.parseInt(parts[1]));
                    p.setDataPosition(0);
                    user = UserHandle.readFromParcel(p);
                    p.recycle();
                }
            } else
                component = ComponentName.unflattenFromString(ser);
            intent = getActionMainIntent(component, user);
        }
        return intent;
    }

    /**
     * On Lollipop and later LauncherApps lists the user's launcher activities, and a null
     * packageName lists every package in that profile. Earlier versions query PackageManager for
     * LAUNCHER activities of the package and ignore the user.
     */
    public List<LauncherActivityInfoCompat> getActivityList(Context context, String packageName, UserHandle user) {
        List<LauncherActivityInfoCompat> results = new ArrayList<>(10);

        if (AT_LEAST_LOLLIPOP) {
            for (LauncherActivityInfo item : getLauncherApps(context).getActivityList(packageName, getSafeUser(user)))
                results.add(new LauncherActivityInfoV21(item));

        } else {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.setPackage(packageName);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo item : apps)
                results.add(new LauncherActivityInfoV0(context, item.activityInfo));
        }

        return results;
    }

    public List<LauncherActivityInfoCompat> getAllAppsList(Context context, UserHandle user) {
        List<LauncherActivityInfoCompat> results;

        // A null package lets one LauncherApps call cover all apps; before Lollipop each installed
        // package is queried in turn.
        if (AT_LEAST_LOLLIPOP)
            results = getActivityList(context, null, user);
        else {
            results = new ArrayList<>();

            PackageManager pm = context.getPackageManager();
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_META_DATA))
                results.addAll(getActivityList(context, info.packageName, user));
        }

        return results;
    }

    /**
     * Unlike getAllAppsList, this always walks the installed packages, because TV activities are
     * matched by the LEANBACK_LAUNCHER category.
     */
    public List<LauncherActivityInfoCompat> getAllTvAppsList(Context context, UserHandle user) {
        List<LauncherActivityInfoCompat> results = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_META_DATA))
            results.addAll(getTvActivityList(context, info.packageName, user));

        return results;
    }

    LauncherApps getLauncherApps(Context context) {
        return (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public UserHandle getSafeUser(UserHandle user) {
        return user == null ? userCurrent : user;
    }

    /**
     * Returns null below API 25, so older systems never get a shortcut object.
     */
    public ShortcutInfoCompat getShortcutInfo(Context context, JSONObject json) {
        return SUPPORT_APP_SHORTCUT ? ShortcutInfoV25.fromJSONObject(context, json) : null;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    List<ShortcutInfo> getShortcutsV25(Context context, ComponentName component, UserHandle user, boolean includePinned) {
        LauncherApps launcherApps = getLauncherApps(context);

        // Dynamic and manifest shortcuts are always requested, and pinned ones only on request.
        // setActivity limits the results to shortcuts bound to that component.
        int flags = LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST;
        if (includePinned)
            flags |= LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED;

        List<ShortcutInfo> list = null;
        try {
            list = launcherApps.getShortcuts(
                    new LauncherApps.ShortcutQuery()
                            .setActivity(component)
                            .setQueryFlags(flags),
                    getSafeUser(user));
        } catch (Exception e) {
            // The failure is logged and null is returned, which hasAppShortcuts and
            // selectAppShortcuts treat as "no shortcuts".
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Tries the Play store scheme first and then the Amazon scheme, returning the first one some
     * activity can handle. The same intent object is reused, so the second setData replaces the
     * first URI. Returns null when neither flag is set or nothing resolves.
     */
    public Intent getToMarketIntent(Context context, String packageName, boolean marketAvailable, boolean amazonAvailable) {
        Intent intentToMarket = new Intent(Intent.ACTION_VIEW);
        if (marketAvailable) {
            intentToMarket.setData(Uri.parse("market://details?id=" + packageName));
            if (isIntentAvailable(context, intentToMarket))
                return intentToMarket;
        }
        if (amazonAvailable) {
            intentToMarket.setData(Uri.parse("amzn://apps/android?p=" + packageName));
            if (isIntentAvailable(context, intentToMarket))
                return intentToMarket;
        }
        return null;
    }

    public List<LauncherActivityInfoCompat> getTvActivityList(Context context, String packageName, UserHandle user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.setPackage(packageName);
        if (AT_LEAST_LOLLIPOP)
            mainIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        else
            mainIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        ArrayList<LauncherActivityInfoCompat> results = new ArrayList<>(10);
        for (ResolveInfo app : context.getPackageManager().queryIntentActivities(mainIntent, 0)) {
            // resolveActivity returns null when the activity can't be resolved for this user, so
            // such entries are dropped.
            LauncherActivityInfoCompat result = resolveActivity(context, app.activityInfo, user);
            if (result != null)
                results.add(result);
        }
        return results;
    }

    public UserHandle getUserFromActionMainIntent(Intent intent) {
        return AT_LEAST_LOLLIPOP ? (UserHandle) intent.getParcelableExtra(Intent.EXTRA_USER) : null;
    }

    /**
     * Returns null before Lollipop, so callers that iterate the result must check the version
     * first.
     */
    public List<UserHandle> getUserProfiles(Context context) {
        return AT_LEAST_LOLLIPOP
                ? ((UserManager) context.getSystemService(Context.USER_SERVICE)).getUserProfiles()
                : null;
    }

    public boolean hasAppShortcuts(Context context, ComponentName component, UserHandle user) {
        if (SUPPORT_APP_SHORTCUT) {
            List<ShortcutInfo> list = getShortcutsV25(context, component, user, true);
            return list != null && list.size() > 0;
        }
        return false;
    }

    /**
     * All four conditions must hold. An ACTION_MAIN intent without NEW_TASK is not treated as an
     * app launch and skips the cross-profile path in startActivitySafely.
     */
    public boolean isActionMainIntent(Intent intent) {
        return intent != null
                && TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN)
                && (intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER))
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * On Lollipop and later a null user counts as current through getSafeUser. Before that only
     * null counts, so any non-null handle is another user.
     */
    boolean isCurrentUser(UserHandle user) {
        return AT_LEAST_LOLLIPOP ? userCurrent.equals(getSafeUser(user)) : user == null;
    }

    public boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        return intent != null
                && pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    LauncherActivityInfoCompat resolveActivity(Context context, ActivityInfo activityInfo, UserHandle user) {
        LauncherActivityInfoCompat result;

        // The activity is rebuilt as an explicit ACTION_MAIN intent and resolved for the given
        // user; an exception or no match gives null. Before Lollipop the ActivityInfo is wrapped
        // directly and the result is never null.
        if (AT_LEAST_LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));

            LauncherApps launcherApps = getLauncherApps(context);
            LauncherActivityInfo launcherActivityInfo = null;
            try {
                launcherActivityInfo = launcherApps.resolveActivity(intent, getSafeUser(user));
            } catch (Exception e) {
                // skip
            }
            result = launcherActivityInfo == null ? null : new LauncherActivityInfoV21(launcherActivityInfo);

        } else
            result = new LauncherActivityInfoV0(context, activityInfo);

        return result;
    }

    public interface OnSelectShortcutListener {
        void onSelect(int index);

        void onSelect(ShortcutInfoCompat info);
    }

    public boolean selectAppShortcuts(final Context context, final Activity activity, View anchor, CharSequence title, ComponentName component, UserHandle user, OnSelectShortcutListener listener) {
        return selectAppShortcuts(context, activity, anchor, title, component, user, listener, null, null);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public boolean selectAppShortcuts(final Context context, final Activity activity, View anchor, CharSequence title, ComponentName component, final UserHandle user, final OnSelectShortcutListener callback,
                                      final Object[] extraIcons, final String[] extraLabels) {
        // Returns false without showing anything when shortcuts aren't supported, none exist, or
        // all of them are pinned-only.
        if (!SUPPORT_APP_SHORTCUT)
            return false;

        final List<ShortcutInfo> shortcutInfoList = getShortcutsV25(activity, component, user, true);
        if (shortcutInfoList == null || shortcutInfoList.size() == 0)
            return false;

        // check
        for (Iterator<ShortcutInfo> it = shortcutInfoList.iterator(); it.hasNext(); ) {
            ShortcutInfo item = it.next();
            if (!item.isDeclaredInManifest() && !item.isDynamic())
                it.remove();
        }
        if (shortcutInfoList.size() == 0)
            return false;

        // sort
        Collections.sort(shortcutInfoList, new Comparator<ShortcutInfo>() {
            @Override
            public int compare(ShortcutInfo o1, ShortcutInfo o2) {
                if (o1.isDeclaredInManifest() && o2.isDynamic())
                    return -1;
                if (o1.isDynamic() && o2.isDeclaredInManifest())
                    return 1;
                return Integer.compare(o1.getRank(), o2.getRank());
            }
        });

        // names
        final LauncherApps la = getLauncherApps(activity);
        // The menu lists the caller's extra items first and the shortcuts after them, and
        // extraLabels must be at least as long as extraIcons. Example: with 2 extras and 3
        // shortcuts the arrays hold 5 entries, where positions 0 and 1 are extras and positions 2
        // to 4 are shortcuts 0 to 2.
        final int S = extraIcons != null ? extraIcons.length : 0;
        final Object[] icons = new Object[S + shortcutInfoList.size()];
        final String[] names = new String[icons.length];
        for (int i = 0; i < S; i++) {
            icons[i] = extraIcons[i];
            names[i] = extraLabels[i];
        }
        for (int i = S; i < icons.length; i++) {
            ShortcutInfo info = shortcutInfoList.get(i - S);
            // Icons are fetched at the activity's screen density.
            icons[i] = la.getShortcutIconDrawable(info, activity.getResources().getDisplayMetrics().densityDpi);
            // The long label is preferred, with the short label as the fallback.
            names[i] = (info.getLongLabel() == null ? info.getShortLabel() : info.getLongLabel()).toString();
        }

        PopupMenu.open(context, activity, anchor, title, icons, names, null, Intent.FLAG_ACTIVITY_NEW_TASK, 0, 0, ImageView.ScaleType.FIT_XY, false, 0, null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SUPPORT_APP_SHORTCUT && callback != null) {
                    // A position below S goes back as an extra index. Any other position is
                    // shifted down by S to pick the sorted shortcut, which is passed on wrapped in
                    // ShortcutInfoV25.
                    if (position < S)
                        callback.onSelect(position);
                    else
                        callback.onSelect(new ShortcutInfoV25(shortcutInfoList.get(position - S)));
                }
            }
        },
        null);
        return true;
    }

    /**
     * Returns whether an activity was started. On Lollipop and later, a launcher ACTION_MAIN
     * intent carrying a user other than the current one is started through LauncherApps in that
     * profile. A SecurityException there falls back to a plain startActivity, while any other
     * exception returns false.
     */
    public boolean startActivitySafely(Context context, Intent intent, Rect sourceBounds) {
        boolean result;

        if (intent == null)
            result = false;
        else {
            // launch user intent
            if (AT_LEAST_LOLLIPOP && isActionMainIntent(intent)) {
                UserHandle user = null;
                if (intent.hasExtra(Intent.EXTRA_USER))
                    user = intent.getParcelableExtra(Intent.EXTRA_USER);
                if (user != null && !user.equals(userCurrent)) {
                    LauncherApps launcherApps = getLauncherApps(context);
                    try {
                        launcherApps.startMainActivity(intent.getComponent(), user, sourceBounds, null);
                        return true;
                    } catch (SecurityException e) {
                        // skip
                    } catch (Exception e) {
                        return false;
                    }
                }
            }

            // launch normal intent
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The action is saved before it may be rewritten so the catch block can tell that a
            // call was attempted. A non-Activity context gets NEW_TASK above because startActivity
            // needs it outside an Activity.
            String oldIntentAction = intent.getAction();
            try {
                // CALL_PRIVILEGED is swapped for ACTION_CALL before starting.
                if (oldIntentAction != null && oldIntentAction.equals("android.intent.action.CALL_PRIVILEGED"))
                    intent.setAction(Intent.ACTION_CALL);
                if (sourceBounds != null)
                    intent.setSourceBounds(sourceBounds);

                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                // When a call intent fails, the same intent is retried once as ACTION_DIAL. The
                // retry can't recurse again because its action is no longer CALL. The intent is
                // changed in place, so the caller sees the new action and flags.
                if (oldIntentAction != null && intent.getAction().equals(Intent.ACTION_CALL)) {
                    // fall back to the dialer
                    intent.setAction(Intent.ACTION_DIAL);
                    result = startActivitySafely(context, intent, sourceBounds);
                } else
                    result = false;
            }
        }

        return result;
    }

    /**
     * Before Lollipop the user is ignored and the settings details page for the component's
     * package is opened.
     */
    public void startAppDetailsActivity(Context context, ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        if (AT_LEAST_LOLLIPOP)
            getLauncherApps(context).startAppDetailsActivity(component, getSafeUser(user), sourceBounds, opts);
        else {
            Uri uri = Uri.fromParts("package", component.getPackageName(), null);
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    /**
     * The EXTRA_USER extra targets the given profile, or the current profile when user is null.
     */
    public void uninstall(Context context, String packageName, UserHandle user) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (AT_LEAST_LOLLIPOP)
            intent.putExtra(Intent.EXTRA_USER, getSafeUser(user));

        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public boolean unpin(Context context, ShortcutInfoCompat shortcut) {
        boolean result = true;

        try {
            if (SUPPORT_APP_SHORTCUT) {
                String packageName = shortcut.getActivity().getPackageName();
                String id = shortcut.getId();
                UserHandle user = shortcut.getUser();

                List<ShortcutInfo> shortcuts = queryForPinnedShortcuts(context, packageName, user);
                if (shortcuts == null)
                    result = false;
                List<String> ids = shortcuts == null ? null : extractIds(shortcuts);
                // pinShortcuts sets this launcher's whole pinned set for the package, so passing
                // the remaining ids unpins just this one shortcut.
                if (ids != null && ids.remove(id)) {
                    LauncherApps launcherApps = getLauncherApps(context);
                    launcherApps.pinShortcuts(packageName, ids, user);
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void unpinAllAppShortcuts(Context context) {
        if (SUPPORT_APP_SHORTCUT) {
            for (UserHandle user : getUserProfiles(context)) {
                PackageManager pm = context.getPackageManager();
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    String packageName = info.packageName;
                    LauncherApps launcherApps;
                    try {
                        launcherApps = getLauncherApps(context);
                        launcherApps.pinShortcuts(packageName, new ArrayList<String>(1), user);
                    } catch (Exception e) {
                        // skip
                    }
                }
            }
        }
    }
}
