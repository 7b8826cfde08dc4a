/*
 * What the app needs to know about the device's maker and system: vendor ROMs that block
 * background activity starts or hide floating windows, and API levels where a switch no longer
 * works for apps.
 */
package floatwindow;

import android.os.Build;

import java.util.Locale;

import e.b.c.rom.MiuiVersion;

public class DeviceFlags {
    private static final String MAKER = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);

    public static boolean isVivo() {
        return MAKER.contains("vivo");
    }

    public static boolean isVivoDevice() {
        return isVivo();
    }

    public static boolean isOppo() {
        return MAKER.contains("oppo");
    }

    public static boolean isColorOs() {
        return isOppo() || MAKER.contains("realme");
    }

    public static boolean isHuawei() {
        return MAKER.contains("huawei") || MAKER.contains("honor");
    }

    /** vivo blocks background activity starts: a capture is saved at once and a guide shown. */
    public static boolean canShowOverlay() {
        return isVivo();
    }

    /** vivo sends FLOAT_WINDOW_CHANGE_TO_HIDE when it hides an app's floating windows. */
    public static boolean isFloatWindowHideSupported() {
        return isVivo();
    }

    /** Apps may switch Bluetooth on and off only below Android 13. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < 33;
    }

    /** MIUI limits volume control and updates the brightness controls only on request. */
    public static boolean isRestrictedDevice() {
        return MiuiVersion.isMiui;
    }

    public static boolean isVolumeLimited() {
        return MiuiVersion.isMiui;
    }

    public static boolean isStepVolumeOnly() {
        return MiuiVersion.isMiui;
    }

    public static boolean shouldUpdateManually() {
        return MiuiVersion.isMiui;
    }

    public static boolean isLayoutInScreenUnsupported() {
        return isHuawei();
    }

    public static boolean isLayoutInScreenRestricted() {
        return isVivo();
    }
}
