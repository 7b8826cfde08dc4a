/*
 * Caches three device facts in static fields on first request: the app's first install time, the
 * SIM country ISO code and whether the screen has a notch. Each getter checks a sentinel (-1 or
 * null), queries the platform once, stores the answer and returns the cached field from then on.
 * The notch check picks a vendor-specific probe through DeviceFlags, using either a system feature
 * flag or reflection into vendor utility classes.
 */
package app.screen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import floatwindow.DeviceFlags;

@SuppressWarnings({"WeakerAccess"})
public final class DeviceInfo {

    // Stays -1 when the package lookup throws, so getFirstInstallTime retries on the next call.
    public static long firstInstallTime = -1;
    public static String simCountryIso;
    public static int notchState = -1;

    @SuppressWarnings("ConstantConditions")
    public static long getFirstInstallTime(final Context context) {
        long firstInstallTime = -1;
        if (DeviceInfo.firstInstallTime == -1) {
            final PackageManager pm = context.getPackageManager();
            if (null != pm) {
                try {
                    final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        // Milliseconds since the epoch, as reported by PackageInfo.
                        DeviceInfo.firstInstallTime = packageInfo.firstInstallTime;
                    }
                } catch (final Throwable ignored) {
                }
            }
        }
        firstInstallTime = DeviceInfo.firstInstallTime;
        return firstInstallTime;
    }

    public static String getSimCountryIso(final Context context) {
        String sim_country_iso = null;
        // If TelephonyManager returns null or throws, the cache stays null and the service is
        // queried again on the next call.
        if (null == simCountryIso) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                try {
                    simCountryIso = tm.getSimCountryIso();
                } catch (final Throwable ignored) {
                }
            }
        }
        sim_country_iso = simCountryIso;
        return sim_country_iso;
    }

    // Unlike the other getters, this caches even a failed probe. state starts at 0, so an
    // exception or an unrecognised vendor is stored as "no notch" and never retried.
    public static boolean hasNotch(final Context context) {
        if (notchState == -1) {
            int state = 0;
            if (DeviceFlags.isOppo()) {
                state = context.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? 1 : 0;
            } else if (DeviceFlags.isVivo()) {
                final Context mContext = context.getApplicationContext();
                try {

                    final ClassLoader cl = mContext.getClassLoader();
                    // The class is loaded by name through reflection, so the code still runs where
                    // it is absent. A missing class or method throws and leaves state at 0.
                    final Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
                    final Method method = FtFeature.getMethod("isFeatureSupport", int.class);
                    final boolean isSupported = (boolean) method.invoke(FtFeature, 0x00000020);
                    state = isSupported ? 1 : 0;
                } catch (final Exception ignored) {
                    MediaSessionCompat.logDebug("");
                }
            } else if (DeviceFlags.isHuawei()) {
                final Context mContext = context.getApplicationContext();
                try {
                    final ClassLoader cl = mContext.getClassLoader();
                    final Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    final Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                    state = (boolean) method.invoke(HwNotchSizeUtil) ? 1 : 0;
                } catch (final Exception ignored) {
                    MediaSessionCompat.logDebug("");
                }
            }
            notchState = state;
        }
        return notchState == 1;
    }


}
