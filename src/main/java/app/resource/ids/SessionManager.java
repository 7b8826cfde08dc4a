/*
 * Lazily created singleton whose session field holds a ConfigWrapper, null until something assigns
 * it.
 */
package app.resource.ids;

public class SessionManager {
	public ConfigWrapper session;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static class SingletonHolder {
		public static final SessionManager INSTANCE = new SessionManager();
	}
}
