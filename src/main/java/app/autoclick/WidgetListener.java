/*
 * Callbacks for a ClickTask being added or changed; the change call also carries
 * forceControlVisible.
 */
package app.autoclick;

public interface WidgetListener {
    void onWidgetAdded(ClickTask view);

    void onWidgetChanged(ClickTask view, boolean forceControlVisible);
}
