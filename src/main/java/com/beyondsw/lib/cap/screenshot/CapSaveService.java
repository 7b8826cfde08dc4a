/*
 * Writes a screenshot to the capture folder: the file is named by FilePaths (prefix, time, and the
 * format's extension), encoded by BitmapFileSaver with the given quality and format (PNG, else
 * JPEG), handed to the media scanner, and announced as an ImageResult, which the notification and
 * the preview popup wait for. save returns the path at once; with async the file is written on a
 * worker thread, otherwise before save returns.
 */
package com.beyondsw.lib.cap.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import org.greenrobot.eventbus.EventBus;

import app.analytics.GuideHelper;
import app.capture.popup.FilePaths;
import app.screen.BitmapFileSaver;
import app.ui.model.ImageResult;

public class CapSaveService {

    public static String save(Context context, final Bitmap bitmap, final int quality, String format, boolean async) {
        if (bitmap == null) {
            return null;
        }
        FilePaths filePaths = new FilePaths();
        final String path = filePaths.getCapturePath(context, filePaths.getImageExtension(format));
        if (path == null) {
            return null;
        }
        final Context appContext = context.getApplicationContext();
        final Bitmap.CompressFormat compressFormat = "PNG".equalsIgnoreCase(format)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (BitmapFileSaver.saveBitmap(bitmap, path, compressFormat, quality)) {
                    MediaSessionCompat.scanFile(appContext, path);
                    EventBus.getDefault().post(new ImageResult(bitmap, path));
                } else {
                    GuideHelper.logScreenshotError(10);
                }
            }
        };
        if (async) {
            new Thread(task, "cap_save").start();
        } else {
            task.run();
        }
        return path;
    }
}
