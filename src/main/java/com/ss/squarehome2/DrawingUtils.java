/*
 * Bitmap loading for the launcher: an image file decoded no larger than needed and turned upright
 * by its EXIF orientation.
 */
package com.ss.squarehome2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawingUtils {
    private DrawingUtils() {}

    /**
     * Decodes the file sampled down by powers of two while it stays at least maxWidth x maxHeight,
     * then rotates it as its EXIF orientation says. Null when the file can't be decoded or memory
     * runs short.
     */
    public static Bitmap loadSampledBitmapSafelyOriented(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decode(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0)
                return null;
            int degrees = 0;
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                }
            } catch (Exception e) {
            }
            int w = degrees % 180 == 0 ? opts.outWidth : opts.outHeight;
            int h = degrees % 180 == 0 ? opts.outHeight : opts.outWidth;
            int sample = 1;
            while (w / (sample * 2) >= maxWidth && h / (sample * 2) >= maxHeight)
                sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            opts.inPreferredConfig = config;
            Bitmap bitmap = decode(path, opts);
            if (bitmap == null || degrees == 0)
                return bitmap;
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap)
                bitmap.recycle();
            return rotated;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }
}
