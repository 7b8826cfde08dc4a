package app.touch.overlay.cache;

/**
 * 数据加载完毕时发送的事件
 */
public class ItemsLoadedEvent {
}
