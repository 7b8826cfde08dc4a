/*
 * Posted by a capture page (save or share) when it shows, so ScreenCapture cancels its fallback
 * that would save the bitmap directly.
 */
package app.capture.popup.event;

public class CapPageShowEvent {
}
