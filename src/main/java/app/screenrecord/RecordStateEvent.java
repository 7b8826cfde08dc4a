/*
 * Event-bus message that ScreenRecordManager posts on every recording state change.
 */
package app.screenrecord;

public class RecordStateEvent {

    // 1 recording, 2 paused, 3 stopped
    public int state;

    public RecordStateEvent(int state) {
        this.state = state;
    }
}
