/*
 * The listener held by KeepAliveConfig: whether the one-pixel activity is enabled.
 */
package app.keepalive;

public interface  KeepAliveState {
    boolean isOnePixelEnabled();
}
