/*
 * Decodes an image URI off the UI thread into a bitmap bounded by a screen-derived size. It reads
 * the EXIF orientation and hands a LoadResult to the CropImageView that started it. The decode
 * bounds are fixed in the constructor from display metrics. Cancellation is checked before and
 * after decoding, and exceptions come back as error results. The view is reached only through a
 * weak reference, so a vanished view just misses the result.
 */
package app.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.beyondsw.lib.cap.image.crop.CropImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * AsyncTask to load the given image to the view in background thread.
 */
public final class LoadTask extends AsyncTask<Void, Void, LoadTask.LoadResult> {

    public final Context context;

    public final WeakReference<CropImageView> viewRef;

    public final Uri uri;

    /*
     * Target decode size: the screen size scaled down by the density
	 */
    public final int maxWidth;

    public final int maxHeight;

    public LoadTask(CropImageView view, Uri uri) {

        this.uri = uri;
        viewRef = new WeakReference<>(view);
        context = view.getContext();

        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // On dense screens the bound shrinks by the density, so 1080x1920 at density 3 gives
        // 360x640. A density of 1 or less keeps the full pixel size.
        double multiplier = metrics.density > 1 ?  1 / metrics.density : 1.0;
        maxWidth = (int) (metrics.widthPixels * multiplier);
        maxHeight = (int) (multiplier * metrics.heightPixels);
    }

    /**
     * Decode image in background.
     */
    @Override
    public LoadResult doInBackground(Void... params) {

        try {

            if (!isCancelled()) {

                //load the sampled bitmap
                CropBitmapUtils.SampledBitmap result = CropBitmapUtils.decodeSampledBitmap(context, uri, maxWidth, maxHeight);

                // A second check after the possibly slow decode means a task cancelled meanwhile
                // skips the EXIF read and returns null.
                if (!isCancelled()) {

                    Bitmap bitmap = result.bitmap;

                    //get the rotation from Exif
                    ExifInterface exif = null;
                    try {
                        // A separate stream is opened only for EXIF. If opening or parsing fails,
                        // exif stays null and the image is treated as unrotated.
                        InputStream stream = context.getContentResolver().openInputStream(uri);
                        if (stream != null) {
                            try {
                                exif = new ExifInterface(stream);
                            } finally {
                                try {
                                    stream.close();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    } catch (Exception e) {
                        // no Exif data available
                    }

                    CropBitmapUtils.RotatedBitmap exifResult;
                    if (exif != null) {
                        int degrees = 0;
                        // A missing tag defaults to 1. Values 3, 6 and 8 map to 180, 90 and 270
                        // degrees, and every other value maps to 0.
                        int orientation = exif.getAttributeInt("Orientation", 1);
                        if (orientation == 3) {
                            degrees = 180;
                        } else if (orientation == 6) {
                            degrees = 90;
                        } else if (orientation == 8) {
                            degrees = 270;
                        }
                        exifResult = new CropBitmapUtils.RotatedBitmap(bitmap, degrees);
                    } else {
                        exifResult = new CropBitmapUtils.RotatedBitmap(bitmap, 0);
                    }

                    // The degrees go back with the bitmap and the decode's sample size.
                    return new LoadResult(uri, exifResult.bitmap, result.sampleSize, exifResult.degrees);
                }
            }

            return null;

        } catch (Exception e) {

            // Error results still carry the URI, with sample size and rotation set to 0.
            return new LoadResult(uri, e);
        }
    }

    /**
     * Once complete, see if the view is still around and hand it the result.
     */
    @Override
    public void onPostExecute(LoadResult result) {

        // Nothing reaches the view after cancellation or once it has been collected, and a null
        // result is ignored.
        if (result != null && !isCancelled()) {

            CropImageView v = viewRef.get();

            if (v != null) {

                v.onLoadTaskComplete(result);
            }
        }
    }

    /**
     * The result of {@link #doInBackground(Void...)}.
     */
    public static final class LoadResult {

        public final Bitmap image;

        public final Uri    uri;

        public final Exception error;

        public final int rotation;

        public final int sampleSize;

        public LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int rotation) {
            this.uri = uri;
            this.image = bitmap;
            this.sampleSize = sampleSize;
            this.rotation = rotation;
            this.error = null;
        }

        /**
         * In the error form image is null and error is set, while the success form always leaves
         * error null.
         */
        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.image = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.error = error;
        }
    }
}
