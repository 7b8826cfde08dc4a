/*
 * Marker interface with no members that types the listener held by KeepAliveConfig.
 */
package app.keepalive;

public interface  KeepAliveState {
}
