/*
 * Static hub that opens the private "config" preferences and passes key/value changes to weakly
 * held listeners.
 */
package app.resource.ids;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrefsBroadcaster {
	public static List<WeakReference<ChangeListener>> listeners = new ArrayList<>();
	public static SharedPreferences prefs;

	static {
		// Runs on first use of the class and reads MainApplication.instance, so touching the class
		// before the application object exists throws NullPointerException.
		prefs = MainApplication.instance.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void broadcast(String key, Object value) {
		for (WeakReference<ChangeListener> ref : listeners) {
			ChangeListener listener = ref.get();
			if (listener != null) {
				listener.onValueChanged(key, value);
			}
		}
	}

	public interface ChangeListener {
		void onValueChanged(String key, Object newValue);
	}
}
