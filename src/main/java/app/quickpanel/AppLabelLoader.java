/*
 * Builds the favorites app list. It queries every launcher activity, picks a label for each, sorts
 * the list with host.sortByLabel and returns {labelMap, resolveList}, the order ListLoadConsumer
 * reads back.
 */
package app.quickpanel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class AppLabelLoader implements Callable<Object[]> {
    public final FavoritesPanel host;

    public AppLabelLoader(FavoritesPanel host) {
        this.host = host;
    }

    @Override
    public Object[] call() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager= host.packageManager;
        List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, 0);
        Map<ResolveInfo, String> labelMap=new HashMap<>(resolveList.size());
        // prefKey "auto" keeps the system labels; any other value becomes a new Locale. For
        // example, "de" reads each label from the app's German resources when it has them.
        boolean useSystem="auto".equals(host.prefKey);
        for (ResolveInfo info:resolveList) {
            String label = null;
            if (useSystem){
                label = info.loadLabel(host.packageManager).toString();
            }else {
                PackageManager pm = host.packageManager;
                try {
                    // load the label in the chosen locale
                    Configuration conf = new Configuration();
                    conf.locale = new Locale(host.prefKey);
                    Resources res = pm.getResourcesForApplication(info.activityInfo.packageName);
                    // This app's own Resources are not reconfigured, so its own label comes out in
                    // the current locale, not in prefKey's.
                    if (!host.context.getPackageName().equals(info.activityInfo.packageName)) {
                        res.updateConfiguration(conf, host.context.getResources().getDisplayMetrics());
                    }
                    // The label id falls back from the ResolveInfo to the activity and then to the
                    // application. If all three are 0, getString(0) throws and the catch uses
                    // loadLabel instead.
                    int labelId=info.labelRes;
                    if (labelId==0){
                        labelId=info.activityInfo.labelRes;
                    }
                    if (labelId==0){
                        labelId=info.activityInfo.applicationInfo.labelRes;
                    }
                    label=res.getString(labelId);
                } catch (Exception e) {
                    // load label error
                    label = info.loadLabel(host.packageManager).toString();
                }
            }
            labelMap.put(info, label);
        }
        // Sorting happens after every label is filled in, because the order depends on labelMap.
        host.sortByLabel(resolveList,labelMap);
        return new Object[]{labelMap,resolveList};
    }
}
