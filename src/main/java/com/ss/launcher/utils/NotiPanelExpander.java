/*
 * Opens the notification shade or quick settings on behalf of an activity. expand first checks
 * whether the window, or only its system UI, is fullscreen. A fullscreen window gets a
 * transparent, non-touchable overlay view added to the window manager, and the open request is
 * posted through that view. For UI-only fullscreen, the fullscreen flag is cleared before opening.
 * The open call itself reaches the status bar service by reflection, and falls back to an
 * accessibility global action on API 21 and later. The overlay stays attached until destroy
 * removes it.
 */
package com.ss.launcher.utils;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Method;

@SuppressLint("StaticFieldLeak")
public class NotiPanelExpander {

    private static void expandPanel(Activity activity, boolean quick) {
        // Below API 17 this single method name is used, and quick has no effect.
        String method = "expand";
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            method = quick ? "expandSettingsPanel" : "expandNotificationsPanel";
        }

        try {
            // This is reflection on a hidden service, so any exception, including a missing
            // method, goes to the fallback below.
            Object statusBarService = activity.getSystemService("statusbar");
            if (statusBarService != null) {
                Method m = statusBarService.getClass().getMethod(method);
                m.invoke(statusBarService);
            }
        } catch (Exception error) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // The fallback delegates to MyAccessibilityService with the global action that
                // matches quick.
                MyAccessibilityService.performAction(activity,
                        quick ? AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS : AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
            } else {
                error.printStackTrace();
            }
        }
    }

    private Activity activity;
    private ImageView dummyView = null;

    public NotiPanelExpander(Activity activity) {
        this.activity = activity;
    }

    public void destroy() {
        if (dummyView != null) {
            // Only the overlay added by expand is removed, and a second call does nothing because
            // the field is cleared.
            activity.getWindowManager().removeView(dummyView);
            dummyView = null;
        }
    }

    public void expand(final boolean quick) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Before API 11 there are no system UI flags, so only the window flag is checked.
        int visibility = android.os.Build.VERSION.SDK_INT >= 11 ? activity.getWindow().getDecorView().getSystemUiVisibility() : 0;

        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
                || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // Window is fullscreen: add an overlay view and expand from its message queue
                if (dummyView == null) {
                    // The overlay is created once with the application context and reused across
                    // calls until destroy.
                    dummyView = new ImageView(activity.getApplicationContext());
                    dummyView.setFocusable(true);

                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.x = 0;
                    params.y = 0;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    // These flags let the overlay span the whole screen without taking touches or
                    // focus, so it does not block the activity beneath.
                    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    params.format = PixelFormat.TRANSLUCENT;

                    activity.getWindowManager().addView(dummyView, params);
                }
                // Posting defers the open until the overlay's message queue runs, after the view
                // has been added.
                dummyView.post(new Runnable() {
                    @Override
                    public void run() {
                        expandPanel(activity, quick);
                    }
                });
            } else {
                // Only the fullscreen bit is cleared; the other system UI flags are kept.
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
                expandPanel(activity, quick);
            }
        } else {
            expandPanel(activity, quick);
        }
    }
}
