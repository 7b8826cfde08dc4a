/*
 * Builds the list of apps that ProcessListActivity offers to stop. call filters the installed
 * applications down to user apps and marks known messenger packages as checked. It preloads labels
 * for the first ten entries into the activity's label cache and registers the unchecked entries in
 * the activity's app map. It then hands the remaining labels to preloadLabels and finally sorts
 * the checked entries to the end.
 */
package app.boost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.beyondsw.touchmaster.boost.ProcessListActivity;

import app.boost.info.AppInfoHolder;
import app.capture.popup.CaptureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProcessLoader implements Callable<List<AppInfoHolder>> {

    public final ProcessListActivity activity;

    public ProcessLoader(ProcessListActivity processListActivity) {
        activity = processListActivity;
    }


    @Override
    public List<AppInfoHolder> call() throws Exception {
        // Raises the priority of whichever thread runs call.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        Context context = activity.getApplicationContext();
        List<ApplicationInfo> rawList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<AppInfoHolder> filteredList = new ArrayList<>();
        if (rawList != null && !rawList.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The home activity resolved here is the current launcher; it is excluded below, so it
            // is never offered.
            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String currentLauncher = null;
            if (info != null && info.activityInfo != null) {
                currentLauncher = info.activityInfo.packageName;
            }
            String launcherMessage = "current launcher=" + currentLauncher;
            for (ApplicationInfo holder : rawList) {
                int flags = holder.flags;

                // only user apps that are neither stopped, updated system apps nor suspended,
                // and neither this app nor the current launcher
                boolean isUser = ((flags & ApplicationInfo.FLAG_SYSTEM) == 0);
                boolean notStopped = ((flags & ApplicationInfo.FLAG_STOPPED) == 0);
                boolean notUpdatedSystem = ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
                boolean notSuspended = ((flags & ApplicationInfo.FLAG_SUSPENDED) == 0);
                boolean notCurrent = !context.getPackageName().equals(holder.packageName);
                // When no launcher resolves, this check passes for every package.
                boolean notLauncher = currentLauncher == null || !currentLauncher.equals(holder.packageName);

                if (isUser && notStopped && notUpdatedSystem && notSuspended && notCurrent && notLauncher) {
                    AppInfoHolder infoHolder = new AppInfoHolder();
                    infoHolder.appInfo = holder;
                    boolean contains = false;
                    for (String packageName : BoostPrefs.MESSENGER_PACKAGES) {
                        if (packageName.equals(holder.packageName)) {
                            contains = true;
                            break;
                        }
                    }
                    // Messenger packages start checked, which keeps them out of the app map and
                    // sorts them last.
                    infoHolder.checked = contains;
                    filteredList.add(infoHolder);
                }
            }
        }

        // The loop bound comes from CaptureUtils.countItems, and stop caps the eager label loading
        // at ten entries.
        int size = CaptureUtils.countItems(filteredList);
        int stop = Math.min(10, size);
        PackageManager packageManager = activity.getPackageManager();
        long start = System.currentTimeMillis();
        if (size == 0) {
            // An empty result is returned as Collections.emptyList, which cannot be modified.
            filteredList = Collections.emptyList();
        } else {
            for (int i = 0; i < size; i++) {
                AppInfoHolder holder = filteredList.get(i);
                ApplicationInfo applicationInfo = holder.appInfo;
                String packageName = applicationInfo.packageName;
                // labels of the first entries are loaded right away
                if (i < stop && packageName != null) {
                    Map<String, String> labelCache = ProcessListActivity.labelCache;
                    if (labelCache != null) {
                        // Only up to ten labels are loaded here: with 25 entries, indexes 0 to 9
                        // load now and the other 15 go to preloadLabels.
                        labelCache.put(packageName, applicationInfo.loadLabel(packageManager).toString());
                    }
                }
                if (packageName != null && !holder.checked) {
                    Map<String, AppInfoHolder> map = ProcessListActivity.getAppMap(activity);
                    map.put(packageName, holder);
                }
            }
            new StringBuilder("preload label cost ").append(System.currentTimeMillis() - start).append("mills").toString();
            if (stop < size) {
                // The entries are copied because a subList is a view of filteredList, and the sort
                // that follows would invalidate it.
                final ArrayList<AppInfoHolder> _holders = new ArrayList<>(filteredList.subList(stop, size));
                ProcessListActivity.preloadLabels(activity, _holders);
            }
            // Collections.sort is stable, so apart from moving checked entries last it keeps the
            // installed order.
            Collections.sort(filteredList, new ProcessComparator(this));
        }

        return filteredList;
    }
}
