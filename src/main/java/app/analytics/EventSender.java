/*
 * Instance wrapper that forwards an event and its parameters unchanged to
 * FirebaseTracker.logEvent.
 */
package app.analytics;

import android.os.Bundle;

public class EventSender {
    public void track(String event,Bundle params) {
        FirebaseTracker.logEvent(event, params);
    }
}
