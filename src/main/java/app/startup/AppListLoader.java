/*
 * Queries the launcher activities, then loads their labels into labelCache, and finally sets
 * loadFinished and passes out an AppListUpdatedEvent. loadApps builds one chain for the activity
 * query. When that chain delivers, it stores the list in launchableApps and starts a second chain
 * running LabelLoadTask, whose handlers LoadSuccessHandler and LoadErrorHandler end the load.
 * packageChangeReceiver calls loadApps for any broadcast it receives, and getAppLabel reads the
 * cache with a package-manager fallback.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class AppListLoader {

    /**
     * Keyed by package name. LabelLoadTask fills it and getAppLabel reads it.
     */
    public final Map<String, String> labelCache = new ConcurrentHashMap<>();
    /**
     * Written by the query result handler and read by LabelLoadTask through getLaunchableApps.
     */
    public volatile List<ResolveInfo> launchableApps;
    public g.b.f.b_2 loadDisposable;
    public g.b.f.b_2 labelDisposable;
    /**
     * Set on all three end paths: a query error, label success and label error.
     */
    public volatile boolean loadFinished;
    public BroadcastReceiver packageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadApps(context.getApplicationContext());
        }
    };

    /**
     * Holds the single AppListLoader, which the private constructor keeps others from creating.
     */
    public static class Instance {
        public static final AppListLoader instance = new AppListLoader();
    }

    private AppListLoader() {
    }

    /**
     * Lets LabelLoadTask read the current list. The result is null until the first query delivers.
     */
    public static List getLaunchableApps(AppListLoader loader) {
        return loader.launchableApps;
    }

    /**
     * Get the label for an app.
     * Falls back to the package manager's label when none is cached;
     * returns an empty string when the activity or package name is missing.
     */
    public String getAppLabel(Context context, ResolveInfo info) {
        ActivityInfo activityInfo = info.activityInfo;
        if (activityInfo == null) {
            return "";
        }
        String packageName = activityInfo.packageName;
        if (packageName == null) {
            return "";
        }
        String label = labelCache.get(packageName);
        // A label that is missing or empty in the cache is loaded on every call and is not stored
        // back.
        if (TextUtils.isEmpty(label)) {
            label = info.loadLabel(context.getPackageManager()).toString();
        }
        return label;
    }

    public final void loadApps(Context context) {
        // When an earlier loadDisposable exists and its c() returns false, its b() is called
        // before the field is replaced by the new chain.
        if (loadDisposable != null && !loadDisposable.c()) {
            loadDisposable.b();
        }

        final Context applicationContext = context.getApplicationContext();
        final PackageManager packageManager = context.getPackageManager();

        loadDisposable = g.b.b_2.a(new Callable() {
                    @Override
                    public List<ResolveInfo> call() throws Exception {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Matches activities for ACTION_MAIN with CATEGORY_LAUNCHER, with flags 0.
                        return packageManager.queryIntentActivities(intent, 0);
                    }
                })
                .b(g.b.k.b_2.a())
                .a(g.b.e.a.a.a())
                .a(new g.b.h.b_2<List<ResolveInfo>>() {
                    @Override
                    public void a(List<ResolveInfo> apps) throws Exception {
                        // Stored before the label chain starts, because LabelLoadTask reads this
                        // field rather than receiving the list.
                        launchableApps = apps;

                        // Applies the same replacement rule as for loadDisposable to the label
                        // chain.
                        if (labelDisposable != null && !labelDisposable.c()) {
                            labelDisposable.b();
                        }

                        labelDisposable = g.b.b_2.a(new LabelLoadTask(AppListLoader.this, applicationContext.getApplicationContext().getPackageManager()))
                                .b(g.b.k.b_2.a())
                                .a(g.b.e.a.a.a())
                                .a(new LoadSuccessHandler(AppListLoader.this),
                                        new LoadErrorHandler(AppListLoader.this));
                    }
                }, new g.b.h.b_2<Throwable>() {
                    @Override
                    public void a(Throwable error) throws Exception {
                        // On a query error the loader still ends as finished, and launchableApps
                        // keeps its previous value.
                        loadFinished = true;
                        j.a.a.c_2.b().a(new AppListUpdatedEvent());
                    }
                });
    }
}
