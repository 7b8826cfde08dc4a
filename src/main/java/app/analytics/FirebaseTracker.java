/*
 * Sends analytics events through the app's FirebaseAnalytics instance and attaches a shared set of
 * device parameters to each one. logEvent copies the caller's bundle, adds the cached common
 * parameters and a formatted send time, then passes everything to the instance. buildCommonParams
 * computes the device parameters once and keeps them in commonParams for later events.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.touchmaster.app.TouchApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.screen.DeviceInfo;
import app.screen.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseTracker {
    public static Bundle commonParams;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static Bundle buildCommonParams(Context context) {
        String androidId;
        // Built only on the first call. Later calls return the same Bundle, even when a different
        // context is passed.
        if (commonParams == null) {
            Bundle params = new Bundle();
            Object obj = Build.BRAND + "-";
            String mdl = Build.MODEL;
            if (mdl == null) {
                mdl = "";
            } else {
                // Strips all whitespace from the model, so a model " X 1 " becomes "X1" and the
                // entry reads brand-X1.
                mdl = mdl.trim().replaceAll("\\s*", "");
            }
            params.putString("item_brand", (String) obj + mdl);
            try {
                // If the lookup throws, "unknown" is stored instead.
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable e) {
                androidId = "unknown";
            }
            params.putString("item_location_id", androidId);
            int[] screenSize = ScreenUtils.getScreenSize(context);
            StringBuilder buf = new StringBuilder();
            // Joins the first and second entries with "x", so [1080, 2400] gives "1080x2400".
            buf.append(screenSize[0]);
            buf.append("x");
            buf.append(screenSize[1]);
            params.putString("quantity", buf.toString());
            params.putInt("level", Build.VERSION.SDK_INT);
            params.putString("location", MediaSessionCompat.valueText(DeviceInfo.getSimCountryIso(context)));
            params.putInt("source", 405008);
            commonParams = params;
        }
        return commonParams;
    }

    public static void logEvent(String event, Bundle bundle) {
        TouchApp touchApp = TouchApp.instance;
        // Events are dropped without error until both the application instance and its analytics
        // object exist.
        if (touchApp == null) {
            return;
        }
        FirebaseAnalytics instance = touchApp.getAnalytics();
        if (instance == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            if (bundle != null) {
                params.putAll(bundle);
            }
            // Common parameters are added after the caller's, so a caller key with the same name
            // as a common one is overwritten.
            params.putAll(buildCommonParams(touchApp));
            synchronized (dateFormat) {
                params.putString("start_date", dateFormat.format(new Date()));
            }
            instance.logEvent(event, params);
            StringBuilder buf = new StringBuilder();
            buf.append("-----track->");
            buf.append(event);
            buf.append(",params=");
            buf.append(bundle);
            buf.toString();
        } catch (Exception e) {
        }
    }
}
