/*
 * Creates NotificationCompat.Builder objects tied to one of two notification channels on Android 8.0 and later. Each
 * channel is registered with NotificationManager the first time it is needed and cached in a
 * static field. The two channels share their settings and differ only in id and importance:
 * "TouchMaster" uses default importance and "TouchMaster2" minimum. Below Android 8.0 no channel
 * id is passed, and the builder's priority and sound fields are set directly instead.
 */
package app.startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Factory for creating notifications with appropriate channel and importance.
 * Handles API level differences automatically.
 */
public class NotificationHelper {
    public static int channelLevel = -1;
    /**
     * Once set, the field keeps the channel from being built and registered again, so each one is
     * created at most once.
     */
    public static NotificationChannel normalChannel;
    public static NotificationChannel alertChannel;

    /**
     * Creates a notification builder with appropriate channel and settings.
     *
     * @param context Application context
     * @param useAlertChannel false for default importance,
     *                        true for minimum importance (less intrusive)
     * @return notification builder with all appropriate settings
     */
    public static NotificationCompat.Builder createNotification(Context context, boolean useAlertChannel) {
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId;
            if (useAlertChannel) {
                // Minimum importance channel
                if (alertChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "TouchMaster2";
                    // The id also serves as the channel's name and description.
                    alertChannel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_MIN);
                    alertChannel.setDescription(id);
                    alertChannel.enableVibration(false);
                    alertChannel.enableLights(false);
                    // A null sound and null attributes remove the channel's sound, in addition to
                    // the disabled vibration and lights.
                    alertChannel.setSound(null, null);
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    // When no NotificationManager is returned, registration is skipped, but the
                    // channel stays cached, so later calls do not try again.
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(alertChannel);
                    }
                }
                channelId = "TouchMaster2";
            } else {
                // Normal notifications - use default importance
                if (normalChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "TouchMaster";
                    normalChannel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
                    normalChannel.setDescription(id);
                    normalChannel.enableVibration(false);
                    normalChannel.enableLights(false);
                    normalChannel.setSound(null, null);
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(normalChannel);
                    }
                }
                channelId = "TouchMaster";
            }
            // The builder is bound to whichever channel id was chosen above.
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // API < 26 (before O): Don't use channel, set properties directly
            builder = new NotificationCompat.Builder(context, null);
            // The priority is set to 0 and vibration and sound to null; setSound also sets an
            // audioStreamType of -1 and, on Android 5.0 through 7.1, attributes with sonification
            // content and notification usage.
            builder.setPriority(0);
            builder.setVibrate(null);
            builder.setSound(null);
        }

        return builder;
    }
}
