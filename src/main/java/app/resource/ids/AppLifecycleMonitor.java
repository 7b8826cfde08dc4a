/*
 * Singleton that turns activity lifecycle and trim-memory callbacks into foreground and background
 * events for ForegroundListeners. onActivityResumed sets inBackground to false and fires
 * onForeground. The last onActivityStopped, or a UI-hidden trim, sets it back and fires
 * onBackground, and checking inBackground first makes each transition fire only once. It also
 * keeps weak references to created activities and to the last resumed one.
 */
package app.resource.ids;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
	public HashSet<WeakReference<Activity>> activities;
	/**
	 * Copy-on-write, so the loops in notifyBackground and onActivityResumed walk a snapshot; a
	 * listener added during a notification is not called for that notification.
	 */
	public CopyOnWriteArrayList<ForegroundListener> listeners;
	public WeakReference<Activity> resumedActivity;
	public boolean inBackground; // true while no activity of this app is in the foreground
	public AtomicInteger startedCount; // number of started activities
	public AtomicBoolean registered = new AtomicBoolean(false);

	public static class Holder {
		public static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();
	}

	public static AppLifecycleMonitor getInstance() {
		return Holder.INSTANCE;
	}

	private AppLifecycleMonitor() {
		// Starting as background makes the very first resume report onForeground.
		inBackground = true;
		activities = new HashSet<>();
		listeners = new CopyOnWriteArrayList<>();
		startedCount = new AtomicInteger(0);
	}

	public void addListener(ForegroundListener listener) {
		listeners.add(listener);
	}

	public final void notifyBackground() {
		for (ForegroundListener l : listeners) {
			l.onBackground();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		MediaSessionCompat.logDebug("onActivityStarted,act=" + activity.getClass().getSimpleName());
		startedCount.incrementAndGet();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		MediaSessionCompat.logDebug("onActivityStopped,act=" + activity.getClass().getSimpleName());
		startedCount.decrementAndGet();
		// Example: A is resumed and opens B, and B starts (count 2) before A stops (count 1), so
		// nothing fires; pressing home then stops B (count 0) and fires onBackground once.
		if (!inBackground && startedCount.get() == 0) {
			inBackground = true;
			notifyBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(new WeakReference<>(activity));
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumedActivity = new WeakReference<>(activity);
		if (inBackground) {
			inBackground = false;
			for (ForegroundListener l : listeners) {
				l.onForeground();
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// WeakReference keeps Object identity equality, so the entry must be found by its
		// referent; the break leaves the loop right after the removal, before the iterator could
		// throw ConcurrentModificationException.
		for (WeakReference<Activity> activityRef : activities) {
			if (activityRef != null && activityRef.get() == activity) {
				activities.remove(activityRef);
				break;
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onTrimMemory(int level) {
		// Whichever of this and the last onActivityStopped comes first sends onBackground; the
		// other finds inBackground already true and stays silent.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			if (!inBackground) {
				inBackground = true;
				notifyBackground();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onLowMemory() {

	}


	public static interface ForegroundListener {
		public void onForeground();
		public void onBackground();
	}
}
