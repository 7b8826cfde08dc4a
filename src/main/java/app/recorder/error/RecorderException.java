/*
 * Raised by the recording engine when the microphone can't be opened; ScreenRecordManager answers
 * it with the microphone-permission dialog.
 */
package app.recorder.error;

public class RecorderException extends Exception {
    public RecorderException(String message) {
        super(message);
    }
}
