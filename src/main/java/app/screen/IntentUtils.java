/*
 * Launches activities through PackageManager lookups and guarded startActivity calls, returning
 * whether the launch went through instead of throwing. Most entry points funnel into startIntent,
 * which calls startIntentSafely with the PendingIntent path enabled. Helpers build intents for the
 * system settings, an app's details page, a store listing and a video link with a web fallback.
 * The static requestCode counter is shared by all calls.
 */
package app.screen;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.List;

public class IntentUtils {

    /**
     * Pre-incremented before each PendingIntent, so the first one uses 1. Distinct codes keep a
     * new one-shot PendingIntent from matching an earlier one.
     */
    public static int requestCode;

    public static Intent getLaunchIntentForPackage2(final Context context, final String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * settings
     *
     * @param context context
     */
    public static boolean startSettings(final Context context) {
        return startIntent(context, new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * intent
     *
     * @param context context
     * @param intent intent
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean canHandleIntent(final Context context, final Intent intent) {
        if (intent == null) {
            return false;
        }
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activityInfos = pm.queryIntentActivities(intent, 0);
        if (activityInfos != null) {
            for (final ResolveInfo aInfo : activityInfos) {
                // Only exported activities count; a match that is not exported is treated as
                // unable to handle the intent.
                if (aInfo.activityInfo != null && aInfo.activityInfo.exported) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean startIntentSafely(final Context context, final Intent intent, final boolean handleException) {
        // An Activity context can start activities directly, without FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            try {
                context.startActivity(intent);
                return true;
            } catch (final Throwable t) {
                MediaSessionCompat.logError("", t);
                return false;
            }
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (handleException) {
                // With handleException set, the launch first goes through a one-shot
                // PendingIntent. If sending fails, control falls through to a plain startActivity
                // as a second attempt.
                final PendingIntent pending = PendingIntent.getActivity(context, ++requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                try {
                    pending.send();
                    return true;
                } catch (final Throwable ignored) {
                    MediaSessionCompat.logError("", ignored);
                }
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (final Throwable ignored) {
                MediaSessionCompat.logError("", ignored);
                return false;
            }
        }
    }

    public static boolean startActivitySafely(final Context context, final Class<?> c) {

        if (context == null) {
            return false;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {

            return false;
        } else {
            final Intent intent = new Intent(context, c);
            return startIntentSafely(context, intent, true);
        }
    }

    public static void openAppDetails(final Context context, final String packageName) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", packageName, null));
        startIntent(context, intent);
    }

    public static boolean startIntent(final Context context, final Intent intent) {
        return startIntentSafely(context, intent, true);
    }

    public static void openInMarket(final Context context, final String packageName) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // pin the store package only when it is set and installed
        final boolean persistentPackage = !TextUtils.isEmpty("com.android.vending".trim());
        final boolean isPlayStore = persistentPackage && getLaunchIntentForPackage2(context, "com.android.vending") != null;
        if (isPlayStore) {
            // Without this pin, any app registered for market: URIs may resolve the intent.
            marketIntent.setPackage("com.android.vending");
        }
        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
        startIntent(context, marketIntent);
    }

    public static void openYoutube(final Context context, final String videoId) {
        // The app URI scheme is tried first. Only when startIntent reports false is the web watch
        // URL opened, and the result of that attempt is ignored.
        if (!IntentUtils.startIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + videoId)))) {
            IntentUtils.startIntent(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
        }
    }


}
