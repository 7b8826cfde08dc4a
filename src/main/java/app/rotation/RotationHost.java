/*
 * The orientation sensor bound to the full-screen video player: each settled rotation turns the
 * player's screen (OrientationSensor.AccelListener reads activity.orientationMode).
 */
package app.rotation;

import com.beyondsw.touchmaster.screenrecord.SrPlayerWrapperActivity;

public class RotationHost extends OrientationSensor {
    public final SrPlayerWrapperActivity activity;

    public RotationHost(SrPlayerWrapperActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
