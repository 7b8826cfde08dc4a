/*
 * The window type for the app's overlay windows, and the check and settings page for the overlay
 * permission.
 */
package floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class WindowTypes {

    /** TYPE_APPLICATION_OVERLAY from Android 8.0, TYPE_PHONE before it. */
    @SuppressWarnings("deprecation")
    public static int getType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getOverlayType() {
        return getType();
    }

    public static int getWindowType() {
        return getType();
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean canDraw(Context context) {
        return canDrawOverlays(context);
    }

    /** Opens the given app's launch screen, if it has one. */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
