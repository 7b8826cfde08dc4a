/*
 * Copies the first plane of an Image into an ARGB_8888 bitmap, on its own thread, and cuts out the
 * rectangle given by left, top, width and height. run() calls cropImage() on the stored image. It
 * then passes the result, or null on any failure, with the extras Bundle to the callback. This is
 * skipped when cancel was flagged or the weakly held callback has been collected.
 */
package app.image.crop;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class BitmapCropper extends Thread {
    public Image image;
    public WeakReference<BitmapCallback> callbackRef;
    public int width, height, left, top;
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap, Bundle extras);
    }

    public Bundle extras;

    /**
     * It is checked between the costly steps and again in run(), so setting it ends the work early
     * and stops the callback.
     */
    public volatile boolean cancelled;

    public BitmapCropper(Image image, int width, int height, int left, int top, BitmapCallback callback, Bundle extras) {
        this.image = image;
        this.callbackRef = new WeakReference<>(callback);
        this.width = width;
        this.left = left;
        this.top = top;
        this.height = height;
        this.extras = extras;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final Bitmap cropImage(Image image) {
        if (cancelled || image == null) return null;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Image.Plane[] planes;
        try {
            planes = image.getPlanes();
        } catch (Throwable t) {
            return null;
        }
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        if (cancelled) return null;
        // Bitmap width including the row padding of the image buffer
        int imageW = imageWidth + (rowStride - pixelStride * imageWidth) / pixelStride;
        Bitmap bitmap = Bitmap.createBitmap(imageW, imageHeight, Bitmap.Config.ARGB_8888);
        if (cancelled) return null;
        bitmap.copyPixelsFromBuffer(buffer);
        if (cancelled) return null;
        try {
            // The padding columns sit at the right of each row, so the crop reads only real
            // pixels. A rectangle outside the bitmap throws, and the method returns null.
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (Throwable t) {
            MediaSessionCompat.logError("", t);
            return null;
        } finally {
            System.gc();
            image.close();
        }
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            bitmap = cropImage(image);
        } catch (Throwable t) {
            bitmap = null;
        } finally {
            // cropImage may return early; the image is closed on every path, so its buffer is
            // handed back to the reader.
            if (image != null) {
                image.close();
            }
        }
        if (cancelled) return;
        BitmapCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onBitmapReady(bitmap, extras);
        }
    }



}
