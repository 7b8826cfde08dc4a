/*
 * Singleton lifecycle callback that counts activities sitting between onStart and onStop. It
 * weakly holds the most recently created or started activity until that one stops, and records
 * the classes of the last started and last stopped activity. MainApplication registers it in onCreate.
 */
package app.resource.ids;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	public Class startedActivityClass;
	public Class stoppedActivityClass;

	public WeakReference<Activity> currentActivity;

	/**
	 * Goes up on every start and down on every stop, so hasStartedActivity is true while at least
	 * one activity is started.
	 */
	public AtomicInteger startedCount = new AtomicInteger(0);

	public static class Holder {
		public static ActivityTracker INSTANCE = new ActivityTracker();
	}

	private ActivityTracker() {
	}

	public static ActivityTracker getInstance() {
		return Holder.INSTANCE;
	}

	public boolean hasStartedActivity() {
		return startedCount.get() > 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		currentActivity = new WeakReference<>(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount.incrementAndGet();
		currentActivity = new WeakReference<>(activity);
		startedActivityClass = activity.getClass();
	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount.decrementAndGet();
		// A stop clears currentActivity only when the stopped activity is the one it holds, so an
		// activity started before another one stops stays tracked.
		if (currentActivity != null && currentActivity.get() == activity) {
			currentActivity = null;
		}
		stoppedActivityClass = activity.getClass();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
