package events;

/**
 * 广告加载完毕
 */

public class AdLoadedEvent extends AdEventMarker {
}
