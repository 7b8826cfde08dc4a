/*
 * Posted on the default EventBus when the notification listener connects, that is when the user
 * has given notification access; the music page then looks up other players' sessions again.
 */
package common.placeholder;

public class NcConnectEvent {
}
