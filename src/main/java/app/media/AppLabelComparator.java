/*
 * Orders resolved media receivers so the running app's own package leads and the rest follow by
 * label text. Labels come from the activity's static label cache, keyed by package name. On a
 * miss, the label is loaded from the PackageManager and stored, so later comparisons in the same
 * or later sorts reuse it.
 */
package app.media;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts this app first, then the others by their (cached) labels.
 */
public class AppLabelComparator implements Comparator {
    public final MediaAppsLoader loader;
    public final PackageManager packageManager;

    public AppLabelComparator(MediaAppsLoader mediaAppsLoader, PackageManager packageManager2) {
        this.loader = mediaAppsLoader;
        this.packageManager = packageManager2;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        String packageName;
        String packageName2;
        ResolveInfo resolveInfo = (ResolveInfo) obj;
        ResolveInfo resolveInfo2 = (ResolveInfo) obj2;
        if (resolveInfo.activityInfo == null) {
            packageName = null;
        } else {
            packageName = resolveInfo.activityInfo.packageName;
        }
        if (resolveInfo2.activityInfo == null) {
            packageName2 = null;
        } else {
            packageName2 = resolveInfo2.activityInfo.packageName;
        }
        // Checked before any label is loaded, so an entry from the own package needs no label
        // lookup.
        if (this.loader.activity.getPackageName().equals(packageName)) {
            return -1;
        }
        if (this.loader.activity.getPackageName().equals(packageName2)) {
            return 1;
        }
        // The cache is created lazily on the first comparison that needs it, and it is static, so
        // it outlives this comparator.
        if (MediaAppsActivity.labelCache == null) {
            MediaAppsActivity.setLabelCache(new HashMap<String, String>());
        }
        // Entries without a package skip the cache, load their label on every comparison and are
        // never stored.
        CharSequence str = packageName == null ? null : MediaAppsActivity.labelCache.get(packageName);
        if (str == null) {
            str = resolveInfo.loadLabel(this.packageManager);
            if (!(str == null || packageName == null)) {
                MediaAppsActivity.labelCache.put(packageName, str.toString());
            }
        }
        CharSequence str2 = packageName2 == null ? null : MediaAppsActivity.labelCache.get(packageName2);
        if (str2 == null) {
            str2 = resolveInfo2.loadLabel(this.packageManager);
            if (!(str2 == null || packageName2 == null)) {
                MediaAppsActivity.labelCache.put(packageName2, str2.toString());
            }
        }
        // A missing label sorts after the other entry. Otherwise String.compareTo decides, which
        // is case-sensitive: "Player" comes before "music" because uppercase letters have lower
        // codes.
        if (str == null) {
            return 1;
        }
        return str2 == null ? -1 : str.toString().compareTo(str2.toString());
    }
}
