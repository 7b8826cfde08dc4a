/*
 * Checkbox preference whose checked state reflects whether notification counting is enabled, not a
 * stored value: below API 18 it is checked when either of two helper packages is installed, from
 * API 18 when NotiListener reports a bound listener. A click shows the activation message through
 * NotiCounter and registers a receiver that rechecks the state on package or bind changes. An
 * empty view added to the row unregisters that receiver when the row leaves the window.
 */
package com.ss.launcher.counter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ShowNotiCountPreference extends CheckBoxPreference {

    private BroadcastReceiver onStateChanged;

    public ShowNotiCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nothing is saved; updateChecked recomputes the state whenever the view is created or
        // bound.
        setPersistent(false);
    }

    /**
     * Returns no builder here; whatever an override returns is passed to
     * NotiCounter.showNotiCountActivateMessage.
     */
    protected AlertDialog.Builder getAlertDialogBuilder() {
        return null;
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void updateChecked() {
        // Any exception is swallowed, and the checkbox keeps its previous state.
        try {
            if (Build.VERSION.SDK_INT < 18) {
                setChecked(isInstalled("com.ss.noti") || isInstalled("net.igecelabs.android.MissedIt"));
            } else {
                setChecked(NotiListener.isBound());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        updateChecked();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        ViewGroup container = (ViewGroup) super.onCreateView(parent);
        updateChecked();

        // Empty child whose detach callback releases the receiver; clearing the field lets a later
        // click register a fresh one.
        container.addView(new FrameLayout(getContext()) {
            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (onStateChanged != null) {
                    getContext().unregisterReceiver(onStateChanged);
                    onStateChanged = null;
                }
            }
        });

        return container;
    }

    @Override
    protected void onClick() {
        // super.onClick is not called, so a tap never toggles the box itself; only updateChecked
        // changes it.
        NotiCounter.showNotiCountActivateMessage(getContext(), getAlertDialogBuilder());

        // At most one receiver is registered until the row detaches.
        if (onStateChanged == null) {
            onStateChanged = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateChecked();
                }
            };

            if (Build.VERSION.SDK_INT < 18) {
                // Package add and remove intents carry a package: data URI, so this filter needs
                // the scheme; the external-apps actions carry no data URI and get their own filter
                // on the same receiver.
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addDataScheme("package");
                getContext().registerReceiver(onStateChanged, filter);

                IntentFilter f = new IntentFilter();
                f.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
                f.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
                getContext().registerReceiver(onStateChanged, f);

            } else {
                getContext().registerReceiver(onStateChanged,
                        new IntentFilter("com.ss.launcher.counter.ACTION_ON_BIND_UNBIND"));
            }
        }
    }
}
