/*
 * The kit's accessibility service: while the user has it turned on, performAction runs a global
 * action (such as opening the notification shade) through it; when it is off, the accessibility
 * settings open so the user can turn it on.
 */
package com.ss.launcher.utils;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.ss.launcher.kit.R;

public class MyAccessibilityService extends AccessibilityService {

    private static MyAccessibilityService instance;

    public static void performAction(Activity activity, int action) {
        if (instance != null) {
            instance.performGlobalAction(action);
        } else {
            Toast.makeText(activity, R.string.l_lk_enable_accessibility_service, Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
