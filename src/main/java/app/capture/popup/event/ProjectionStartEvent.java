/*
 * Posted by ScreenCapture just before the screen is mirrored into the image reader, so floating
 * tools such as the brush panel's toolbar can hide themselves from the frame.
 */
package app.capture.popup.event;

public class ProjectionStartEvent {
}
