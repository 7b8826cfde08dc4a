/*
 * The app's device admin (policy: force-lock), used to lock the screen. AdCache.uninstallSelf
 * removes it before asking to uninstall the app.
 */
package com.beyondsw.touchmaster.lockscreen;

import android.app.admin.DeviceAdminReceiver;

public class LockReceiver extends DeviceAdminReceiver {
}
