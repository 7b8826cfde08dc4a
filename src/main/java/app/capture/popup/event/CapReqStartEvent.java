/*
 * Posted by CapReqActivity as soon as it starts, so ScreenCapture cancels its "capture failed"
 * fallback for devices that block starting an activity from the background.
 */
package app.capture.popup.event;

public class CapReqStartEvent {
}
