/*
 * The app's own static helper, kept under this name because the whole tree calls it so: logging,
 * toasts, formatting, permission and settings checks, Wi-Fi and Bluetooth switches, the
 * screen-capture consent and last captured bitmap, and the boost ad slots.
 */
package android.support.v4.media.session;

import android.app.AlertDialog;
import android.accessibilityservice.AccessibilityService;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import app.dialog.AlertDialogConfig;

import com.beyondsw.touchmaster.guide.AccDialogActivity;
import com.beyondsw.touchmaster.lockscreen.WriteSettingsGuide;
import com.beyondsw.touchmaster.ui.TouchActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.beyondsw.touchmaster.app.TouchApp;

import ads.AdConfig;
import placements.AdCache;
import placements.BoostNativeAdListener;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import accessibility.service.AccessibilityActionHelper;
import app.autoclick.AutoClickController;
import app.boost.BoostUtils;
import app.boost.labels.OverlayPermission;
import app.brush.BrushPanel;
import app.capture.popup.ScreenCapture;
import app.media.IntValue;
import app.navbar.TouchDotController;
import app.screen.IntentUtils;
import app.screenrecord.ScreenRecordManager;
import app.torch.TorchManager;

public class MediaSessionCompat {
    private static final String TAG = "Touch";

    /** Screen-capture consent (the MediaProjection result data), kept for reuse. */
    public static Intent captureConsent;
    /** The last captured bitmap, handed from ScreenCapture to the preview popup. */
    public static Bitmap lastCapture;
    /** Boost-result native ad and its loading flag. */
    public static NativeAd boostNativeAd;
    public static volatile boolean boostNativeAdLoading;
    /** Boost-result interstitial and its loading flag. */
    public static InterstitialAd boostInterstitial;
    public static volatile boolean boostInterstitialLoading;

    /**
     * After a successful ad init: preloads the launch interstitial, the boost-result interstitial
     * and the boost-result native ad, each while the ad rules allow and no load is in flight.
     */
    public static void preloadAds() {
        AdCache.loadLaunchAd();
        if (!AdConfig.canShowAdDefault()) {
            return;
        }
        if (boostInterstitial != null && !boostInterstitialLoading && !(boostInterstitial.isAdLoaded() && !boostInterstitial.isAdInvalidated())) {
            boostInterstitialLoading = true;
            boostInterstitial.loadAd();
        }
        if (!boostNativeAdLoading && (boostNativeAd == null || !boostNativeAd.isAdLoaded() || boostNativeAd.isAdInvalidated())) {
            boostNativeAdLoading = true;
            NativeAd ad = new NativeAd(TouchApp.appContext, "YOUR_PLACEMENT_ID_3");
            ad.setAdListener(new BoostNativeAdListener("boost_result_native"));
            ad.loadAd();
        }
    }

    /** Null-safe text of a value, for analytics parameters and URI segments. */
    public static String valueText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    /** Maps the shake sensitivity level (0 to 4, default 2) to the detector's threshold. */
    public static int shakeThreshold(int level) {
        return 17 - 2 * level;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app may write system settings (brightness, rotation). */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    public static void toast(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int resId, int duration) {
        toast(context, context.getString(resId), duration);
    }

    /** Hands a newly written file to the media scanner, so galleries and players list it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void toast(final Context context, final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    /** Size in bytes as text with the given number of decimals, such as "1.50GB". */
    public static String formatSize(long bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, 2);
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    public static void setWifi(Context context, boolean enable) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(enable);
        }
    }

    /** The connected Wi-Fi's name without quotes, or null. */
    public static String wifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    public static boolean isAutoRotate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Shows an AlertDialog as the config says and returns it. */
    public static DialogInterface showDialog(Context context, AlertDialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(config.cancelable)
                .setOnDismissListener(config.dismissListener)
                .setTitle(config.title)
                .setView(config.contentView)
                .setPositiveButton(config.positiveText, config.listener)
                .setNegativeButton(config.negativeText, config.listener)
                .setNeutralButton(config.neutralText, config.listener);
        if (config.adapter != null) {
            builder.setAdapter(config.adapter, config.itemListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The action dispatcher: runs the action that a GestureAction code or a ToggleItem sort order
     * names. The source tells who asks: 1 an edge gesture, 3 a dot tap, 4 a dot double tap, 5 a dot
     * long press, 6 a menu pick. Returns whether the action ran; a global action without the
     * accessibility service opens its guide instead. Auto-click (24) opens its control bar.
     */
    public static boolean runAction(int code, int source) {
        Context context = TouchApp.instance;
        int globalAction;
        int mediaKey;
        switch (code) {
            case 31:
                // A gesture opens the menu where the finger left the edge; the dot opens it at the dot.
                TouchDotController.getInstance().showMenu(source == 1 ? 1 : 0);
                return true;
            case 2:
                ScreenRecordManager.SingletonHolder.INSTANCE.toggleRecording();
                return true;
            case 33:
                // One brush panel at a time: the shown one is reused.
                (BrushPanel.instance != null ? BrushPanel.instance : new BrushPanel(context)).show();
                return true;
            case 38:
                TouchDotController.getInstance().toggleDot();
                return true;
            case 34:
                BoostUtils.openBoost(context);
                return true;
            case 24:
                AutoClickController.getInstance().showNavBar();
                return true;
            case 3:
                ScreenCapture.InstanceHolder.INSTANCE.startCaptureDefault();
                return true;
            case 6:
                globalAction = AccessibilityService.GLOBAL_ACTION_BACK;
                break;
            case 5:
                globalAction = AccessibilityService.GLOBAL_ACTION_HOME;
                break;
            case 9:
                globalAction = AccessibilityService.GLOBAL_ACTION_RECENTS;
                break;
            case 16:
                globalAction = AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
                break;
            case 17:
                globalAction = AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
                break;
            case 13:
                if (Build.VERSION.SDK_INT < 28) {
                    return false;
                }
                globalAction = AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN;
                break;
            case 22:
                if (AccessibilityActionHelper.INSTANCE.service == null) {
                    IntentUtils.startActivitySafely(context, AccDialogActivity.class);
                    return false;
                }
                return AccessibilityActionHelper.INSTANCE.scrollToTop();
            case 11: {
                TorchManager torch = TorchManager.InstanceHolder.instance;
                return torch.enabled ? torch.disable() : torch.enable();
            }
            case 19:
                OverlayPermission.volumeUp(context);
                return true;
            case 20:
                OverlayPermission.volumeDown(context);
                return true;
            case 35:
            case 36: {
                // The menu's music page, once it is up, skips its chosen player (2 = next).
                if (EventBus.getDefault().hasSubscriberForEvent(IntValue.class)) {
                    EventBus.getDefault().post(new IntValue(code == 36 ? 2 : 1));
                    return true;
                }
                mediaKey = code == 35 ? KeyEvent.KEYCODE_MEDIA_PREVIOUS : KeyEvent.KEYCODE_MEDIA_NEXT;
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am == null) {
                    return false;
                }
                am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, mediaKey));
                am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, mediaKey));
                return true;
            }
            case 14:
                return IntentUtils.startIntent(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            case 4:
                return IntentUtils.startIntent(context, new Intent(Settings.ACTION_SETTINGS));
            case 8:
                return IntentUtils.startIntent(context, new Intent(context, TouchActivity.class));
            case 25:
                // The tile turns Bluetooth off itself and leaves turning it on to here.
                setBluetooth(true);
                return true;
            case 26:
                // The tile's worker switches Wi-Fi where the platform still lets an app do so;
                // from Android 10 on the system panel does it.
                return Build.VERSION.SDK_INT < 29 || IntentUtils.startIntent(context, new Intent(Settings.Panel.ACTION_WIFI));
            case 27:
                return IntentUtils.startIntent(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            case 30:
                return IntentUtils.startIntent(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            case 28:
            case 29:
                // Brightness and rotation reach here only without the permission to write settings.
                return IntentUtils.startActivitySafely(context, WriteSettingsGuide.class);
            default:
                return false;
        }
        if (AccessibilityActionHelper.INSTANCE.performGlobalAction(globalAction)) {
            return true;
        }
        if (AccessibilityActionHelper.INSTANCE.service == null) {
            IntentUtils.startActivitySafely(context, AccDialogActivity.class);
        }
        return false;
    }
}
