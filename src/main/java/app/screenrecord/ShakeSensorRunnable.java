/*
 * Starts the manager's shake detector with its sensor manager. startRecording runs it on its own
 * thread, and it does nothing when no detector exists.
 */
package app.screenrecord;

import app.shake.ShakeDetector;

public class ShakeSensorRunnable implements Runnable {
    public final ScreenRecordManager owner;

    public ShakeSensorRunnable(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShakeDetector shakeDetector = owner.mShakeDetector;
        if (shakeDetector != null) {
            shakeDetector.start(owner.mSensorManager);
        }
    }
}
