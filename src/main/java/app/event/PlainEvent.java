/*
 * Empty event type whose instances carry no data beyond their class.
 */
package app.event;

public class PlainEvent {
}
