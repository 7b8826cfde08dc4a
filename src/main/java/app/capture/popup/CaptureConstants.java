/*
 * Holds mutable static state that ScreenCapture bumps to build notification request codes.
 */
package app.capture.popup;

public class CaptureConstants {
    // 通知 PendingIntent 的请求码，每次使用前自增
    public static int initialValue = 1;
}
