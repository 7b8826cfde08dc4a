/*
 * Preference that, when tapped, shows a notice dialog and on OK sends the user to choose a home
 * app; its static helpers also work without the preference. isDefaultLauncher compares the package
 * of the activity that resolves the HOME intent with this app's package. openHomeSelector fills
 * the given builder, attaches the OK handler and shows the dialog. onClick goes through
 * getAlertDialogBuilder, which a subclass can override to supply its own builder.
 */
package com.ss.launcher.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;

import com.ss.launcher.kit.R;

public class CheckDefaultHomePreference extends Preference {
    public CheckDefaultHomePreference(Context context) {
        super(context);
    }

    public CheckDefaultHomePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckDefaultHomePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static boolean isDefaultLauncher(Context context) {
        Intent filter = new Intent(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        // resolveActivity may return an activity from another package, which gives false; a null
        // result also gives false.
        ResolveInfo ri = context.getPackageManager().resolveActivity(filter, 0);
        return (ri != null) && ri.activityInfo.applicationInfo.packageName.equals(context.getPackageName());
    }

    public static void openHomeSelector(final Context context, AlertDialog.Builder builder) {
        // notice
        String title = context.getString(R.string.l_lk_notice);
        String message = context.getString(R.string.l_lk_set_default_home);
        builder.setTitle(title).setMessage(message);

        // listener
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // From Lollipop on, the system home-settings screen is tried first. If it can't be
                // started, control falls through to the older path below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        // skip
                    }
                }

                PackageManager pm = context.getPackageManager();
                // The named component is enabled only around the HOME startActivity call and is
                // disabled again right after it. DONT_KILL_APP keeps this process running while
                // its component state changes.
                ComponentName component = new ComponentName(context.getPackageName(), "com.ss.utils.FakeHome");
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intent);

                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        });

        // show
        builder.show();
    }

    protected AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(getContext());
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        openHomeSelector(context, getAlertDialogBuilder());
    }
}
