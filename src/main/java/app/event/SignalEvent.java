/*
 * Empty event type with no fields; only its class tells it apart.
 */
package app.event;

public class SignalEvent {
}
