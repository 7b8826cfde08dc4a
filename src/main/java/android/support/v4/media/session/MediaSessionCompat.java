/*
 * The app's own static helper, kept under this name because the whole tree calls it so: logging,
 * toasts, formatting, permission and settings checks, Wi-Fi and Bluetooth switches, the
 * screen-capture consent and last captured bitmap, and the boost ad slots.
 */
package android.support.v4.media.session;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.util.Locale;

public class MediaSessionCompat {
    private static final String TAG = "TouchMaster";

    /** Screen-capture consent (the MediaProjection result data), kept for reuse. */
    public static Intent d;
    /** The last captured bitmap, handed from ScreenCapture to the preview popup. */
    public static Bitmap e;
    /** Boost-result native ad and its loading flag. */
    public static NativeAd j;
    public static volatile boolean k;
    /** Boost-result interstitial and its loading flag. */
    public static InterstitialAd m;
    public static volatile boolean n;

    /** Null-safe text of a value, for analytics parameters and URI segments. */
    public static String a(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static void a(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void a(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String msg) {
        Log.d(TAG, msg);
    }

    /** Maps the shake sensitivity level (0 to 4, default 2) to the detector's threshold. */
    public static int a(int level) {
        return 17 - 2 * level;
    }

    public static boolean a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app may write system settings (brightness, rotation). */
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    public static void a(Context context, int resId) {
        a(context, resId, Toast.LENGTH_SHORT);
    }

    public static void a(Context context, int resId, int duration) {
        a(context, context.getString(resId), duration);
    }

    /** Hands a newly written file to the media scanner, so galleries and players list it. */
    public static void b(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void a(final Context context, final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    /** Size in bytes as text with the given number of decimals, such as "1.50GB". */
    public static String a(long bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }

    public static String c(long bytes) {
        return a(bytes, 2);
    }

    public static boolean e() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public static void a(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    public static void a(Context context, boolean enable) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(enable);
        }
    }

    /** The connected Wi-Fi's name without quotes, or null. */
    public static String b(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    public static boolean c(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
