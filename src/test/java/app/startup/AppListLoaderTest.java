/*
 * Checks that AppListLoader picks up an app installed after startup. The test registers a launcher
 * activity labelled "Notes" in the shadow package manager, then sends the package-added broadcast
 * that the loader's receiver reacts to. After idling, the label must be cached and the listed
 * ResolveInfo must give the same label.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void installedAppIsListedWithItsLabel() {
        Application app = RuntimeEnvironment.getApplication();
        // The trampoline scheduler runs io() work on the calling thread, so the reload finishes
        // during the looper idles instead of on a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ActivityInfo info = pm.addActivityIfNotPresent(notes);
        // A non-localized label gives the activity a label without any string resources.
        info.nonLocalizedLabel = "Notes";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the activity resolve as launchable.
        pm.addIntentFilterForActivity(notes, launcher);

        // the package receiver registered at start reloads the list
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        AppListLoader loader = AppListLoader.Instance.instance;
        assertTrue(loader.loadFinished);
        assertEquals("Notes", loader.labelCache.get("com.example.notes"));
        ResolveInfo listed = null;
        // Keeps the last match; if the app is missing, listed stays null and the final assertion
        // fails.
        for (Object o : AppListLoader.getLaunchableApps(loader)) {
            ResolveInfo ri = (ResolveInfo) o;
            if (ri.activityInfo.packageName.equals("com.example.notes")) {
                listed = ri;
            }
        }
        assertEquals("Notes", loader.getAppLabel(app, listed));
    }
}
