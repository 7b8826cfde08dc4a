/*
 * Collects static helpers for the capture features: file names and directories derived from stored
 * settings and the external storage root, activity launching with fallbacks, accessibility and
 * voice interaction checks, and small size and gravity calculations. The directory helpers share
 * getExternalStorageRoot, and getSaveDirectory feeds getCaptureDirFile. No state is held;
 * preferences are read on every call, so a changed stored value takes effect at once.
 */
package app.capture.popup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ss.squarehome2.R;

import app.analytics.FirebaseTracker;
import app.media.ScreenRecordUtils;
import app.prefs.Prefs;
import app.prefs.Settings2;
import e.b.c.rom.MiuiVersion;
import floatwindow.DeviceFlags;
import app.doodle.pen.DoodlePenHolder;
import app.layout.util.ViewStringUtils;

import java.io.File;
import java.util.Collection;

public class CaptureUtils {
    public static String getFilePrefix() {
        return Settings2.getString("cap_file_prefix", "touchmaster_");
    }

    /**
     * Returns null only when the stored save directory is null; the directory is neither created
     * nor checked here.
     */
    public static File getCaptureDirFile(Context context) {
        String saveDir = getSaveDirectory();
        return saveDir == null ? null : new File(saveDir);
    }

    public static String getSaveDirectory() {
        // Without a stored value, the default is the screenshot path under the storage root. That
        // path is computed on every call, even when a value is stored.
        return Settings2.getString("cap_save_dir", getScreenShotDirectory());
    }

    public static boolean isRedDotCleared() {
        return Prefs.getBoolean("cap_settings_red_cleared", false);
    }

    public static int getAutoCropMode() {
        return Prefs.getInt("cap_auto_crop", 0);
    }

    public static String getScreenShotDirectory() {
        // Returns root/TouchMaster/ScreenShot as a path only; unlike the record directory, it is
        // never created here.
        File root = getExternalStorageRoot();
        File dir = new File(root, ViewStringUtils.startBuilder("TouchMaster")
                .append(File.separatorChar).append("ScreenShot").toString());
        return dir.getAbsolutePath();
    }

    public static String getScreenRecordDirectory() {
        String path = "/mnt/sdcard";
        File root = getExternalStorageRoot();
        File dir = new File(root, ViewStringUtils.startBuilder("TouchMaster")
                .append(File.separatorChar).append("ScreenRecord").toString());
        // Creates root/TouchMaster/ScreenRecord when it is missing. If mkdirs returns false or
        // throws, the fixed fallback path is returned instead, and a regular file with the same
        // name also leads there.
        if (!dir.exists() || !dir.isDirectory()) {
            try {
                if (!dir.mkdirs()) {
                    return path;
                }
            } catch (Throwable ignored) {
                return path;
            }
        }
        path = dir.getAbsolutePath();
        return path;
    }

    /**
     * The name is the prefix, then the current milliseconds, then .mp4, so prefix rec_ at 12345 ms
     * gives rec_12345.mp4 in the save directory. An empty string means no save directory is set.
     */
    public static String buildVideoPath() {
        String saveDir = ScreenRecordUtils.getSrSaveDir();
        if (saveDir == null) {
            return "";
        }
        String prefix = ScreenRecordUtils.getSrFilePrefix();
        long now = System.currentTimeMillis();
        return new File(saveDir, prefix + now + ".mp4").getAbsolutePath();
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params keeps its size, because nothing is applied.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static boolean startServiceActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        return startActivitySafely(context, intent);
    }

    public static Intent buildAccessibilitySettingsIntent(Context context, Class<?> serviceClass) {
        // Only the MIUI build without the V6 flag gets the direct service page.
        boolean isStockAndroid = MiuiVersion.isMiuiV6 || !MiuiVersion.isMiui;
        if (isStockAndroid) {
            return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
        // Opens the settings activity directly on the toggle fragment for this service. The
        // preference key is package/class, so package p and class p.Svc give p/p.Svc.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String pkg = context.getPackageName();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        Bundle extras = new Bundle();
        String key = pkg + "/" + serviceClass.getName();
        extras.putString("preference_key", key);
        extras.putParcelable("component_name", new ComponentName(pkg, serviceClass.getName()));
        extras.putString("title", context.getString(R.string.app_name));
        extras.putString("summary", context.getString(R.string.acc_service_description));
        intent.putExtra(":android:show_fragment",
                "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
        intent.putExtra(":android:show_fragment_args", extras);
        return intent;
    }

    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> serviceClass) {
        if (context == null) {
            return false;
        }
        // A missing setting leaves enabled at 0, so the service counts as off.
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
        }
        // The expected entry is package/canonical class name, compared case-insensitively with
        // each colon-separated entry. For example, the list a/A:p/p.Svc matches p/p.Svc on its
        // second entry, while a short form such as p/.Svc never matches.
        String service = context.getPackageName() + "/" + serviceClass.getCanonicalName();
        if (enabled == 1) {
            String list = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (list != null) {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(list);
                while (splitter.hasNext()) {
                    if (splitter.next().equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isVoiceInteractionActive(Context context) {
        // True only when the stored component parses and belongs to this package; a missing or
        // unparsable setting gives false.
        String setting = Settings.Secure.getString(context.getContentResolver(),
                "voice_interaction_service");
        if (setting != null) {
            ComponentName component = ComponentName.unflattenFromString(setting);
            if (component != null) {
                return component.getPackageName().equals(context.getPackageName());
            }
        }
        return false;
    }

    public static String buildTimestampedName(String suffix) {
        // Follows the same pattern as buildVideoPath but with the capture prefix, so with no
        // stored prefix and suffix .png, time 12345 gives touchmaster_12345.png.
        return getFilePrefix() + System.currentTimeMillis() + suffix;
    }

    public static File getExternalStorageRoot() {
        File dir = Environment.getExternalStorageDirectory();
        // When the platform reports no external storage, the first non-null media directory of the
        // shared app context is used, and failing that the fixed fallback path.
        if (dir == null) {
            Context context = DoodlePenHolder.appContext;
            if (context != null) {
                File[] mediaDirs = context.getExternalMediaDirs();
                if (mediaDirs != null) {
                    for (File media : mediaDirs) {
                        if (media != null) {
                            return media;
                        }
                    }
                }
            }
            dir = new File("/mnt/sdcard");
        }
        return dir;
    }

    public static void logRemoteConfigError(int errorCode) {
        FirebaseTracker.logEvent("remote_config_error_" + errorCode, null);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean started;
        // An activity context starts the intent directly. Only a missing activity returns false;
        // any other exception reaches the caller.
        if (context instanceof Activity) {
            try {
                context.startActivity(intent);
                started = true;
            } catch (ActivityNotFoundException ignored) {
                started = false;
            }
            return started;
        }
        // Without an activity, the intent gets extra flags and is launched through a
        // PendingIntent. If sending throws anything, a direct start is tried, which again returns
        // false only when no activity is found.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pending.send();
            return true;
        } catch (Throwable ignored) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int countItems(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean needsOverlayPermission() {
        // True from API 23 on, except on devices that DeviceFlags matches.
        if (Build.VERSION.SDK_INT >= 23 && !DeviceFlags.isVivoDevice()) {
            return true;
        }
        return false;
    }

    public static int computeGravityOffset(int gravity, int offset, int center) {
        // Trace with offset 100 and center 30: when the bits under 0x70 equal 48 the result is 70,
        // when they equal 80 it is 30, and otherwise it is min(30, 70) * 2 = 60.
        switch (gravity & 0x70) {
            case 48:
                offset -= center;
                break;
            case 80:
                offset = center;
                break;
            default:
                offset = Math.min(center, offset - center) * 2;
                break;
        }
        return offset;
    }

    public static int computeHorizontalOffset(int gravity, int offset, int center) {
        // Applies the same three-way rule to the bits under 7, where 3 and 5 take the first two
        // branches; offset 100 with center 30 gives 70, 30 or 60.
        switch (gravity & 7) {
            case 3:
                offset -= center;
                break;
            case 5:
                offset = center;
                break;
            default:
                offset = Math.min(center, offset - center) * 2;
                break;
        }
        return offset;
    }

    public static int clampMeasuredSize(int measureSpec, int measuredDim) {
        // An exact spec wins outright, an upper bound caps the measured value (limit 500 and
        // measured 620 give 500), and an unspecified spec keeps the measured value.
        int mode = View.MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(measureSpec);
            case View.MeasureSpec.AT_MOST:
                return Math.min(measuredDim, View.MeasureSpec.getSize(measureSpec));
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }
        return measuredDim;
    }
}
