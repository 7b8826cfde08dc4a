/*
 * Application subclass that publishes itself in a static field and registers the lifecycle
 * trackers in onCreate.
 */
package app.resource.ids;

import com.ss.squarehome2.Application;

public class MainApplication extends Application {
	public static MainApplication instance;

	public MainApplication() {
		// Set in the constructor, before onCreate, so PrefsBroadcaster's static block can read it
		// once the application exists.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ActivityTracker activityTracker = ActivityTracker.getInstance();
		registerActivityLifecycleCallbacks(activityTracker);

		AppLifecycleMonitor appLifecycleMonitor = AppLifecycleMonitor.getInstance();

		registerActivityLifecycleCallbacks(appLifecycleMonitor);
		// getAndSet returns the old flag, so this block, which adds the component callbacks
		// feeding onTrimMemory, runs only for the first caller.
		if (!AppLifecycleMonitor.Holder.INSTANCE.registered.getAndSet(true)) {
			registerActivityLifecycleCallbacks(AppLifecycleMonitor.Holder.INSTANCE);
			registerComponentCallbacks(AppLifecycleMonitor.Holder.INSTANCE);
		}
	}
}
