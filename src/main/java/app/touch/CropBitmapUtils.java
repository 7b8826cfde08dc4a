/*
 * Bitmap work for LoadTask and CropTask: decoding an image Uri at a sample size bounded by a
 * requested size, cutting a region out of a bitmap or a Uri, resizing the result and writing it to
 * a Uri.
 */
package app.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.beyondsw.lib.cap.image.crop.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropBitmapUtils {

    private CropBitmapUtils() {
    }

    /** A decoded bitmap with the sample size it was decoded at. */
    public static final class SampledBitmap {
        public final Bitmap bitmap;
        public final int sampleSize;

        public SampledBitmap(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** A bitmap with the rotation, in degrees, that it must be shown at. */
    public static final class RotatedBitmap {
        public final Bitmap bitmap;
        public final int degrees;

        public RotatedBitmap(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    /**
     * Decodes the image at the largest power-of-two sample size that keeps both sides at least
     * the requested size (1 for a smaller image).
     */
    public static SampledBitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        return new SampledBitmap(bitmap, sampleSize);
    }

    /**
     * Cuts the region's bounds (points x0,y0,x1,y1,... in the bitmap's pixels) out of the bitmap,
     * rotated and flipped as asked, scaled to fit reqWidth x reqHeight when both are set.
     */
    public static SampledBitmap cropFromBitmap(Bitmap bitmap, float[] region, int degrees, boolean flipHorizontal,
            int reqWidth, int reqHeight, boolean flipVertical, boolean keepAspect) {
        Rect rect = regionBounds(region, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        Bitmap result = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
        if (reqWidth > 0 && reqHeight > 0) {
            result = resizeBitmap(result, reqWidth, reqHeight,
                    keepAspect ? CropImageView.ResizeMode.RESIZE_INSIDE : CropImageView.ResizeMode.RESIZE_EXACT);
        }
        return new SampledBitmap(result, 1);
    }

    /**
     * Decodes the image at the given sample size and cuts the region (in full-size pixels) out of
     * it. The second sample size is the one the image is shown at; the larger one is used.
     */
    public static SampledBitmap cropFromUri(Context context, Uri uri, float[] region, int degrees, int sampleSize,
            int shownSampleSize, boolean flipHorizontal, int reqWidth, int reqHeight, int cropX, int cropY,
            boolean flipVertical, boolean keepAspect) {
        int sample = Math.max(1, Math.max(sampleSize, shownSampleSize));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap full = decode(context, uri, options);
        if (full == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        float[] scaled = new float[region.length];
        for (int i = 0; i < region.length; i++) {
            scaled[i] = region[i] / sample;
        }
        SampledBitmap cropped = cropFromBitmap(full, scaled, degrees, flipHorizontal, reqWidth, reqHeight,
                flipVertical, keepAspect);
        return new SampledBitmap(cropped.bitmap, sample);
    }

    /** Scales the bitmap to width x height as the mode says; NONE or a size of 0 keeps it. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, CropImageView.ResizeMode mode) {
        if (bitmap == null || width <= 0 || height <= 0 || mode == null || mode == CropImageView.ResizeMode.NONE) {
            return bitmap;
        }
        int w = width;
        int h = height;
        if (mode == CropImageView.ResizeMode.RESIZE_INSIDE) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            if (scale >= 1) {
                return bitmap;
            }
            w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Compresses the bitmap into the Uri's stream. */
    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat format,
            int quality) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load image: " + uri, e);
        }
    }

    /** The whole-pixel bounds of the points, kept inside width x height. */
    private static Rect regionBounds(float[] points, int width, int height) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        Rect rect = new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(width, Math.round(right)), Math.min(height, Math.round(bottom)));
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, width, height);
        }
        return rect;
    }
}
