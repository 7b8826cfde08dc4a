/*
 * Holds one shared instance, created eagerly when the nested holder class loads; the private
 * constructor keeps other code from making more.
 */
package app.core;

import android.content.Context;

public class SharedHolder implements Keyed, Scoped, Resettable, Named {

	public static class InstanceHolder {
        public static SharedHolder instance = new SharedHolder();
	}



	public volatile boolean ready = false;

	/** The device's public IP for ad events; null while unknown (the lookup is not in the tree). */
	public volatile String ip;

	public String getIp() {
		return ip;
	}

	private SharedHolder()
	{
	}




	public void initialize(Context context) {
		synchronized (this) {
			// Only reads the ready flag; nothing else is done here
			final boolean firstRun = !ready;
		}
	}


}
