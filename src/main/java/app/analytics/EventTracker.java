/*
 * Builds analytics events for screen-record errors, a floating guide and FAQ clicks, and hands
 * each one to FirebaseTracker.logEvent. A screen-record error event is named "screenrecord_error_"
 * followed by the key. When a Throwable is given, its class name and message, plus those of its
 * direct cause, go into a "content" parameter. Without a Throwable the event carries no
 * parameters.
 */
package app.analytics;

import android.os.Bundle;

public class EventTracker {
    public static void logScreenRecordError(String key, Throwable err) {
        if (err == null) {
            StringBuilder buf = new StringBuilder();
            buf.append("screenrecord_error_");
            buf.append(key);
            FirebaseTracker.logEvent(buf.toString(), null);
            return;
        }
        // A null message shows up as the text "null" through string concatenation, for example
        // "IOException null".
        String content = err.getClass().getSimpleName() + " " + err.getMessage();
        Throwable cause = err.getCause();
        if (cause != null) {
            content = content + " caused by " + cause.getClass().getSimpleName() + " " + cause.getMessage();
        }
        // Caps the text at 512 characters, so a 600-character description keeps only its first
        // 512.
        if (512 < content.length()) {
            content = content.substring(0, 512);
        }
        Bundle params = null;
        if (content != null) {
            params = new Bundle();
            params.putString("content", content);
        }
        StringBuilder buf2 = new StringBuilder();
        buf2.append("screenrecord_error_");
        buf2.append(key);
        FirebaseTracker.logEvent(buf2.toString(), params);
    }

    public static void logFloatGuideClose() {
        FirebaseTracker.logEvent("float_guide_close", null);
    }

    public static void logFloatGuideClickOk() {
        FirebaseTracker.logEvent("float_guide_click_ok", null);
    }

    public static void logFaqClick(String question) {
        Bundle params = new Bundle();
        params.putString("item_name", question);
        FirebaseTracker.logEvent("faqBtnClick", params);
    }
}
