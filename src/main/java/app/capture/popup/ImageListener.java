/*
 * Passes only the first frame of a capture on for processing. onImageAvailable sets
 * ScreenCapture.processing so later frames are dropped, then schedules a DelayedImageTask on the
 * main handler 200 ms later.
 */
package app.capture.popup;

import android.media.ImageReader;
import android.os.Bundle;

public class ImageListener implements ImageReader.OnImageAvailableListener {
    public final ScreenCapture capture;
    public final Bundle bundle;

    public ImageListener(ScreenCapture capture, Bundle bundle) {
        this.capture = capture;
        this.bundle = bundle;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!capture.processing) {
            capture.processing = true;
            capture.mainHandler.postDelayed(new DelayedImageTask(this, reader), 200L);
        }
    }
}
