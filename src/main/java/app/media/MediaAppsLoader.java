/*
 * Builds the list of apps that can handle media buttons. Broadcast receivers for MEDIA_BUTTON are
 * merged with extra apps supplied by the activity. The merged list is reduced to one entry per
 * package, filtered against the activity's exclusions and sorted with AppLabelComparator. When
 * nothing is found, the call returns an immutable empty list instead.
 */
package app.media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.capture.popup.CaptureUtils;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class MediaAppsLoader implements Callable {
    public final MediaAppsActivity activity;

    public MediaAppsLoader(MediaAppsActivity mediaAppsActivity) {
        this.activity = mediaAppsActivity;
    }

    @Override
    public Object call() throws Exception {
        PackageManager packageManager = this.activity.getPackageManager();
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), 128);
        List<ResolveInfo> extraApps = MediaAppsActivity.queryExtraApps(this.activity);
        if (extraApps != null && !extraApps.isEmpty()) {
            // Extra apps are appended to the query result in place, so the list returned by the
            // query must accept additions.
            queryBroadcastReceivers.addAll(extraApps);
        }
        int countItems = CaptureUtils.countItems(queryBroadcastReceivers);
        // The count only sizes the containers; when it reports no items, Collections.emptyList()
        // is returned and callers cannot add to it.
        if (countItems > 0) {
            ArrayList arrayList = new ArrayList(countItems);
            // One entry per package; entries without a package are kept as they are
            HashMap hashMap = new HashMap(countItems);
            for (ResolveInfo resolveInfo : queryBroadcastReceivers) {
                if (resolveInfo.activityInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                    if (!this.activity.isExcluded(resolveInfo.activityInfo.packageName)) {
                        // Because this is a HashMap, a later entry for the same package replaces
                        // an earlier one, so extra apps override system receivers of that package;
                        // map order does not matter since the list is sorted afterwards.
                        hashMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
                    }
                    continue;
                }
                // Entries lacking activityInfo or a package name bypass both deduplication and the
                // exclusion check.
                arrayList.add(resolveInfo);
            }
            arrayList.addAll(hashMap.values());
            Collections.sort(arrayList, new AppLabelComparator(this, packageManager));
            StringBuilder sb = new StringBuilder();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ResolveInfo resolveInfo2 = (ResolveInfo) it.next();
                sb.setLength(0);
                sb.append("music pkg=");
                sb.append(resolveInfo2.activityInfo.packageName);
                sb.toString();
            }
            return arrayList;
        }
        return Collections.emptyList();
    }
}
