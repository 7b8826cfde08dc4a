/*
 * Holds an EventSender copied from a ConfigData; both constructors are private, so instances can
 * only be built inside ConfigWrapper.
 */
package app.resource.ids;

import app.analytics.EventSender;

public class ConfigWrapper {
    public EventSender prefs;

    private ConfigWrapper(final ConfigData builder) {
        this.prefs = builder.prefs;
    }

    public static final class ConfigData {
        public EventSender prefs;

        private ConfigData() {
        }
    }
}
