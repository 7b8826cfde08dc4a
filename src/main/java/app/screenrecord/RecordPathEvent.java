/*
 * Posted by stopRecording with the file path of a just-saved recording.
 */
package app.screenrecord;

public class RecordPathEvent {
    public String path;

    public RecordPathEvent(String path) {
        this.path = path;
    }
}
