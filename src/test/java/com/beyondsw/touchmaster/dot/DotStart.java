package com.beyondsw.touchmaster.dot;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import accessibility.service.AccessibilityActionHelper;
import app.analytics.GuideHelper;
import app.navbar.TouchDotController;
import app.prefs.Prefs;
import app.quickpanel.FloatMenu;
import app.quickpanel.FloatingDot;
import gesture.overlay.GestureController;

/**
 * Starts the app's floating UI as a device would, for the dot and menu tests: the Application is
 * already created by Robolectric, overlays are allowed, and the main looper then runs the
 * ServiceInitTask that TouchApp posted. The controller, the settings store and the accessibility
 * helper are process singletons, so the state an earlier test left in them is dropped first.
 */
public final class DotStart {
    private DotStart() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets what earlier tests left in the singletons; call before start(). */
    static void freshProcess() {
        TouchDotController c = TouchDotController.getInstance();
        if (EventBus.getDefault().isRegistered(c)) {
            EventBus.getDefault().unregister(c);
        }
        c.registered = false;
        c.dotView = null;
        c.menuView = null;
        c.settingsObserver = null;
        c.lastClickTime = 0;
        c.lastTapTime = 0;
        GestureController g = GestureController.InstanceHolder.INSTANCE;
        g.appContext = app();
        g.leftWindow = g.rightWindow = g.bottomWindow = null;
        g.leftIndicator = g.rightIndicator = null;
        Prefs.prefs = null;
        AccessibilityActionHelper.INSTANCE.setService(null);
        ShadowSettings.setCanDrawOverlays(true);
        GuideHelper.guideWindow = null;
        FloatMenu.firstLaunch = true;
        // Animations end at once: the VIP card pulses for about 41 hours, and an idle of the
        // paused looper would otherwise run all of it.
        ValueAnimator.setDurationScale(0);
    }

    /** Runs what the app posted at start (ServiceInitTask) and the dot's show animation. */
    static void start() {
        idle(500);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The system connecting the accessibility service after the user turns it on. */
    /** The user turns the service on in the system settings, and the system connects it. */
    static BeyondAccessibility connectAccessibility() {
        android.provider.Settings.Secure.putInt(app().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/" + BeyondAccessibility.class.getCanonicalName());
        BeyondAccessibility service = Robolectric.setupService(BeyondAccessibility.class);
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        return service;
    }

    static List<View> windows() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    static FloatingDot dot() {
        return (FloatingDot) TouchDotController.getInstance().getDotView();
    }

    static FloatMenu menu() {
        return (FloatMenu) TouchDotController.getInstance().getMenuView();
    }

    static boolean menuShown() {
        FloatMenu menu = menu();
        return menu != null && windows().contains(menu.rootLayout) && menu.rootLayout.getVisibility() == View.VISIBLE;
    }

    /** A finger down and up on the view, without moving. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1000);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A finger from the view's left edge moving right by dx, in steps, then lifted. */
    static void swipeRight(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        for (int x = 20; x <= dx; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dx + 20, MotionEvent.ACTION_UP, dx, 100, 0));
    }

    /** The clickable item view that shows the given text, searched from root. */
    public static View itemWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = itemWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
