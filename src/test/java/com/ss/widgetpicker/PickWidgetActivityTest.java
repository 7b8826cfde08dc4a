/*
 * The widget picker as a host launcher uses it: started for result with an allocated widget id,
 * it lists the installed providers; tapping one binds it (here through the system's bind screen,
 * as a launcher without BIND_APPWIDGET gets) and returns the id.
 */
package com.ss.widgetpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickWidgetActivityTest {

    /**
     * Builds provider info whose ComponentName and ActivityInfo name the same package and class.
     * It registers that package with the package manager and points the package's resources at
     * this app's resources, so the picker can load a label and an icon for it.
     */
    public static AppWidgetProviderInfo provider(String pkg, String cls, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = cls;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = info.providerInfo.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // the provider's package answers with this app's resources; its icon is a framework one
        ShadowPackageManager.resources.put(pkg, RuntimeEnvironment.getApplication().getResources());
        // The icon is a framework drawable id, which the app resources mapped above can resolve.
        info.icon = android.R.drawable.ic_menu_gallery;
        return info;
    }

    /**
     * Depth-first search that returns the first TextView whose text has the same characters as
     * text, or null when no view matches. contentEquals compares content only, so styled text
     * still matches.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void pickedWidgetIsBoundAndItsIdReturned() {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        AppWidgetProviderInfo clock = provider("com.example.clock", "com.example.clock.ClockWidget", "Clock");
        // Two providers are registered for the current user, so the picker has to choose the right
        // one by its label.
        shadowOf(awm).addInstalledProvidersForProfile(Process.myUserHandle(), clock);
        shadowOf(awm).addInstalledProvidersForProfile(Process.myUserHandle(), provider("com.example.notes", "com.example.notes.NoteWidget", "Notes"));

        // 42 stands for the widget id the host allocated. The picker must bind this id and hand it
        // back.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PickWidgetActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);
        Activity picker = Robolectric.buildActivity(PickWidgetActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        // The label's parent is clicked because the tile, not the text view, carries the click. If
        // no label is found this line fails with a NullPointerException.
        View tile = findText(picker.getWindow().getDecorView(), "Clock");
        ((View) tile.getParent()).performClick();

        ShadowActivity shadow = shadowOf(picker);
        // Without BIND_APPWIDGET the picker cannot bind directly. It must instead ask the system's
        // bind screen, naming the chosen provider.
        Intent bind = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(clock.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));

        // the user allows it: the system binds the id and answers the picker
        shadowOf(awm).addBoundWidget(42, clock);
        shadow.receiveResult(bind, Activity.RESULT_OK, new Intent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(42, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }
}
