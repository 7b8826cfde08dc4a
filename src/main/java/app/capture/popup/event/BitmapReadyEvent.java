/*
 * Posted by ScreenCapture when the cropped screenshot bitmap is ready (or the crop failed), before
 * the save, share or edit page opens; the brush panel closes on it.
 */
package app.capture.popup.event;

public class BitmapReadyEvent {
}
