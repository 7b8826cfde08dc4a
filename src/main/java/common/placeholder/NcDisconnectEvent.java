/*
 * Posted on the default EventBus when the notification listener disconnects; the music page then
 * stops listening for other players' session changes.
 */
package common.placeholder;

public class NcDisconnectEvent {
}
