/*
 * Posted by ImageListener; runs processImage on the main thread with the reader and the bundle
 * given to startProjection.
 */
package app.capture.popup;

import android.media.ImageReader;

public class DelayedImageTask implements Runnable {
    public final ImageListener listener;
    public final ImageReader reader;

    public DelayedImageTask(ImageListener listener, ImageReader reader) {
        this.listener = listener;
        this.reader = reader;
    }

    @Override
    public void run() {
        listener.capture.processImage(reader, listener.bundle);
    }
}
