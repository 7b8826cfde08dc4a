/*
 * Permission checks and small system actions behind the menu toggles: whether the app has Do Not
 * Disturb access (which the ringer toggle and the volume page need), the volume keys with their
 * floating bar, and the settings screen a long press on a toggle opens.
 */
package app.boost.labels;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.beyondsw.touchmaster.app.TouchApp;

import app.navbar.ToggleItem;
import app.prefs.Prefs;
import app.quickpanel.VolumeOverlay;
import app.screen.IntentUtils;

public class OverlayPermission {

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }

    /**
     * The same Do Not Disturb access, asked by the music page's volume button and, for the app
     * itself, by the settings launchers.
     */
    public static boolean isGranted(Context context) {
        return hasPermission(context);
    }

    public static boolean isGranted() {
        return hasPermission(TouchApp.getAppContext());
    }

    /**
     * Whether volume steps play the system's feedback sound: the sound-effects setting.
     */
    public static boolean isVolumeSoundEnabled() {
        return Settings.System.getInt(TouchApp.getAppContext().getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1) == 1;
    }

    /**
     * The stream the volume bar sets: 1 music, 2 (the default) automatic, which is music while it
     * plays and the ringer otherwise.
     */
    public static int getVolumeStreamMode() {
        return Prefs.getInt("volume_stream_mode", 2);
    }

    public static void volumeUp(Context context) {
        stepVolume(context, 1);
    }

    public static void volumeDown(Context context) {
        stepVolume(context, -1);
    }

    /**
     * Moves the bar's stream one step and shows the app's floating bar instead of the system's; a
     * press while the bar shows reuses it and starts its hide delay again.
     */
    private static void stepVolume(Context context, int step) {
        VolumeOverlay overlay = VolumeOverlay.instance != null ? VolumeOverlay.instance : new VolumeOverlay(context);
        overlay.show();
        int volume = Math.max(0, Math.min(overlay.volumeSeekBar.getMax(), overlay.currentVolume + step));
        overlay.setStreamVolume(volume);
        overlay.volumeSeekBar.setProgress(volume);
        overlay.scheduleHide();
    }

    /**
     * A long press on a toggle opens the system screen behind it; other items do nothing. The
     * source (0 the menu grid, 1 the device page) is not read.
     */
    public static void performItemAction(Context context, ToggleItem item, int source) {
        String action = null;
        if (item == ToggleItem.WIFI) {
            action = Settings.ACTION_WIFI_SETTINGS;
        } else if (item == ToggleItem.BLUETOOTH) {
            action = Settings.ACTION_BLUETOOTH_SETTINGS;
        } else if (item == ToggleItem.AIRPLANE) {
            action = Settings.ACTION_AIRPLANE_MODE_SETTINGS;
        } else if (item == ToggleItem.DATA) {
            action = Settings.ACTION_DATA_ROAMING_SETTINGS;
        } else if (item == ToggleItem.BRIGHTNESS || item == ToggleItem.ROTATION) {
            action = Settings.ACTION_DISPLAY_SETTINGS;
        } else if (item == ToggleItem.SILENT || item == ToggleItem.VOLUME) {
            action = Settings.ACTION_SOUND_SETTINGS;
        }
        if (action != null) {
            IntentUtils.startIntent(context, new Intent(action));
        }
    }
}
