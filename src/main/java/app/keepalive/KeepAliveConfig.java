/*
 * Copies the keep-alive flag and the state listener from a builder. When the listener is set,
 * ScreenStateReceiver uses it to decide whether its screen handling runs.
 */
package app.keepalive;

//保活配置
public class KeepAliveConfig {
    public boolean keepAlive;
    public KeepAliveState listener;

    public KeepAliveConfig(KeepAliveConfigBuilder builder) {
        this.keepAlive = builder.keepAlive;
        this.listener = builder.listener;
    }

    public boolean getKeepAlive() {
        return keepAlive;
    }


    public static final class KeepAliveConfigBuilder {

        public boolean keepAlive;
        public KeepAliveState listener;

        public KeepAliveConfigBuilder() {
        }

    }
}
