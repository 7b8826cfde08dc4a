/*
 * Reacts to app-op changes for this app's own package while Settings2.isAppSwitch() is on. It
 * hides the touch dot and refreshes the gesture controller unless the device runs below Android O
 * and lacks overlay permission.
 */
package app.navbar;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.ref.WeakReference;

import floatwindow.DeviceFlags;
import floatwindow.WindowTypes;
import gesture.overlay.GestureController;
import app.prefs.Settings2;
import app.resource.ids.ActivityTracker;

public class AppOpsWatcher implements AppOpsManager.OnOpChangedListener {
	public final TouchDotController panel;

	public AppOpsWatcher(TouchDotController touchDotController) {
		panel=touchDotController;
	}

	@Override
	public void onOpChanged(String op, String packageName) {
		Context context = panel.getAppContext();
		if (context.getPackageName().equals(packageName) && Settings2.isAppSwitch()) {
			if (DeviceFlags.isVivo()) {
				WeakReference<Activity> currentActivity = ActivityTracker.getInstance().currentActivity;
				Activity topActivity = currentActivity !=null?currentActivity.get():null;
				// The overlay op for its own uid is checked only when the device check passes and
				// no current activity is tracked. A result of 0 (AppOpsManager.MODE_ALLOWED)
				// clears a stored hide flag, and any thrown error leaves the flag as it was.
				if (topActivity == null) {
					try {
						if (panel.appOps.checkOp("android:system_alert_window", Process.myUid(), panel.getAppContext().getPackageName()) == 0) {
							Settings2.setBoolean("vivo_float_hide", false);
						}
					} catch (Throwable e) {
					}
				}
			}
			boolean noPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && !WindowTypes.canDrawOverlays(panel.getAppContext());
			if (!noPermission) {
				// Acts on the shared InstanceHolder instance, not on the panel passed to the
				// constructor.
				TouchDotController.InstanceHolder.instance.hideDot();
				GestureController.InstanceHolder.INSTANCE.refresh();
				return;
			}
			return;
		}
	}
}
