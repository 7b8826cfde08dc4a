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

import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AppListLoader {

    /**
     * Keyed by package name. LabelLoadTask fills it and getAppLabel reads it.
     */
    public final Map<String, String> labelCache = new ConcurrentHashMap<>();
    /**
     * Written by the query result handler and read by LabelLoadTask through getLaunchableApps.
     */
    public volatile List<ResolveInfo> launchableApps;
    public Disposable loadDisposable;
    public Disposable labelDisposable;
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
        // When an earlier loadDisposable exists and is not yet disposed, it is disposed
        // before the field is replaced by the new chain.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        final Context applicationContext = context.getApplicationContext();
        final PackageManager packageManager = context.getPackageManager();

        loadDisposable = Observable.fromCallable(new Callable<List<ResolveInfo>>() {
                    @Override
                    public List<ResolveInfo> call() throws Exception {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Matches activities for ACTION_MAIN with CATEGORY_LAUNCHER, with flags 0.
                        return packageManager.queryIntentActivities(intent, 0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResolveInfo>>() {
                    @Override
                    public void accept(List<ResolveInfo> apps) throws Exception {
                        // Stored before the label chain starts, because LabelLoadTask reads this
                        // field rather than receiving the list.
                        launchableApps = apps;

                        // Applies the same replacement rule as for loadDisposable to the label
                        // chain.
                        if (labelDisposable != null && !labelDisposable.isDisposed()) {
                            labelDisposable.dispose();
                        }

                        labelDisposable = Observable.fromCallable(new LabelLoadTask(AppListLoader.this, applicationContext.getApplicationContext().getPackageManager()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LoadSuccessHandler(AppListLoader.this),
                                        new LoadErrorHandler(AppListLoader.this));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On a query error the loader still ends as finished, and launchableApps
                        // keeps its previous value.
                        loadFinished = true;
                        EventBus.getDefault().post(new AppListUpdatedEvent());
                    }
                });
    }
}
