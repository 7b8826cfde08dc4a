/*
 * The "ad loaded" event that ResultWindow subscribes to; it is posted as its subclass
 * AdLoadedEvent, which EventBus delivers to AdEventMarker subscribers.
 */
package events;

public class AdEventMarker {
}
