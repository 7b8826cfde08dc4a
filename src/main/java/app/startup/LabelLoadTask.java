/*
 * Fills the owner's labelCache with one label per package from the list it reads when called. The
 * empty string it returns only marks completion.
 */
package app.startup;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class LabelLoadTask implements Callable<String> {
    public final AppListLoader owner;
    public final PackageManager packageManager;

    public LabelLoadTask(AppListLoader loader, PackageManager pm) {
        this.owner = loader;
        this.packageManager = pm;
    }

    @Override
    public String call() throws Exception {
        // A null list, before any query has delivered, leaves the cache untouched.
        List<ResolveInfo> apps = AppListLoader.getLaunchableApps(owner);
        if (apps != null) {
            for (ResolveInfo info : apps) {
                // A failure on one entry, such as a null activityInfo, is ignored so the rest
                // still load. A later entry for the same package overwrites the earlier label.
                try {
                    owner.labelCache.put(info.activityInfo.packageName,
                            info.loadLabel(packageManager).toString());
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }
}
