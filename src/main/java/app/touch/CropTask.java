/*
 * Crops an image off the UI thread from either an in-memory bitmap or a content URI. It hands a
 * CropResult back to the CropImageView that started it. The constructor chosen sets the source:
 * the bitmap one leaves sourceUri null and the URI one leaves bitmap null. The cropped image is
 * resized, then either returned as a bitmap or written to outputUri, in which case only the URI
 * travels back. Failures are caught and returned as error results, and the view is reached only
 * through a weak reference.
 */
package app.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.beyondsw.lib.cap.image.crop.CropImageView;

import java.lang.ref.WeakReference;

/**
 * AsyncTask to crop the given image in background thread.
 */
public final class CropTask extends AsyncTask<Void, Void, CropTask.CropResult> {

    /**
     * Read from the view at construction and held strongly, so the background work has a context
     * even after the view is gone.
     */
    public final Context context;

    /**
     * A running task does not keep the view alive through this reference, so a view that has been
     * collected simply misses the result.
     */
    public final WeakReference<CropImageView> viewRef;

    public final CropImageView.ResizeMode resultCallback;

    public final Bitmap bitmap;

    public final Uri sourceUri;

    public final Uri outputUri;

    public final Bitmap.CompressFormat outputFormat;

    public final int outputWidth;

    public final int outputHeight;

    public final int cropX;

    public final int cropY;

    public final float[] cropRegion;

    /**
     * These are 0 for bitmap crops. The URI constructor fills them from its two sample-size
     * arguments, and they go only to cropFromUri.
     */
    public final int offsetX;

    public final int offsetY;

    public final int rotation;

    public final int quality;

    public final boolean flipHorizontal;

    public final boolean flipVertical;

    public final boolean keepAspect;
    
    /**
     * This class never calls it and only hands it to the view together with the result.
     */
    public OnCropFinishedListener finishListener;

    public CropTask(CropImageView view, Bitmap bitmap, float[] cropRegion, int rotation, boolean flipHorizontal,
            int outputWidth, int outputHeight, int cropX, int cropY,
            boolean flipVertical, boolean keepAspect,
            CropImageView.ResizeMode resultCallback, Uri outputUri,
            Bitmap.CompressFormat outputFormat, int quality, OnCropFinishedListener finishListener) {

        viewRef = new WeakReference<>(view);
        // The constructor reads the view's context right away, so view must be non-null.
        this.context = view.getContext();
        this.bitmap = bitmap;
        this.cropRegion = cropRegion;
        sourceUri = null;
        this.rotation = rotation;
        offsetX = 0;
        offsetY = 0;
        this.flipHorizontal = flipHorizontal;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cropX = cropX;
        this.cropY = cropY;
        this.flipVertical = flipVertical;
        this.keepAspect = keepAspect;
        this.resultCallback = resultCallback;
        this.outputUri = outputUri;
        this.outputFormat = outputFormat;
        this.quality = quality;
        this.finishListener = finishListener;
    }

    public CropTask(CropImageView view, Uri sourceUri, float[] cropRegion, int rotation,
            int sampleSize, int sampleSize2, boolean flipHorizontal,
            int outputWidth, int outputHeight, int cropX, int cropY, boolean flipVertical, boolean keepAspect,
            CropImageView.ResizeMode resultCallback, Uri outputUri,
            Bitmap.CompressFormat outputFormat, int quality, OnCropFinishedListener finishListener) {

        viewRef = new WeakReference<>(view);
        this.context = view.getContext();
        this.bitmap = null;
        this.sourceUri = sourceUri;
        this.cropRegion = cropRegion;
        this.rotation = rotation;
        this.offsetX = sampleSize;
        this.offsetY = sampleSize2;
        this.flipHorizontal = flipHorizontal;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cropX = cropX;
        this.cropY = cropY;
        this.flipVertical = flipVertical;
        this.keepAspect = keepAspect;
        this.resultCallback = resultCallback;
        this.outputUri = outputUri;
        this.outputFormat = outputFormat;
        this.quality = quality;
        this.finishListener = finishListener;
    }

    /**
     * Returns null if cancelled before starting, and onPostExecute drops null. The URI source wins
     * when both are set, though neither constructor sets both.
     */
    @Override
    public CropResult doInBackground(Void... params) {

        try {

            if (!isCancelled()) {

                CropBitmapUtils.SampledBitmap result;

                if (sourceUri != null) {

                    result = CropBitmapUtils.cropFromUri(
                            context,
                            sourceUri,
                            cropRegion,
                            rotation,
                            offsetX,
                            offsetY,
                            flipHorizontal,
                            outputWidth,
                            outputHeight,
                            cropX,
                            cropY,
                            flipVertical,
                            keepAspect);

                } else if (bitmap != null) {

                    result = CropBitmapUtils.cropFromBitmap(
                            bitmap,
                            cropRegion,
                            rotation,
                            flipHorizontal,
                            outputWidth,
                            outputHeight,
                            flipVertical,
                            keepAspect);

                } else {

                    // With no source, the result carries no bitmap, no URI and no error, and its
                    // sample size is 1.
                    return new CropResult((Bitmap) null, 1);
                }

                // Both sources go through the same resize step with cropX, cropY and
                // resultCallback. The sample size reported later comes from the crop step.
                Bitmap croppedBitmap = CropBitmapUtils.resizeBitmap(result.bitmap, cropX, cropY, resultCallback);

                if (outputUri == null) {

                    return new CropResult(croppedBitmap, result.sampleSize);

                } else {

                    // After writing, the bitmap is not returned, and the view gets only the URI
                    // and the crop's sample size.
                    CropBitmapUtils.writeBitmapToUri(context, croppedBitmap, outputUri, outputFormat, quality);
                    return new CropResult(outputUri, result.sampleSize);
                }
            }

            return null;

        } catch (Exception e) {

            // Any exception from cropping, resizing or writing becomes an error result with sample
            // size 1 and never reaches the UI thread.
            return new CropResult(e, outputUri != null);
        }
    }

    /**
     * Once complete, see if the view is still around and hand it the result.
     */
    @Override
    public void onPostExecute(CropResult result) {

        // The result is delivered only if there is one, the task was not cancelled and the view
        // still exists. Otherwise it is dropped silently.
        if (result != null && !isCancelled()) {

            CropImageView cropImageView = viewRef.get();

            if (cropImageView != null) {

                cropImageView.onCropTaskComplete(result, this.finishListener);
            }
        }
    }

    /**
     * Each constructor sets at most one of bitmap, uri or error and leaves the rest null, so
     * callers can test error first and then whichever output is present.
     */
    public static final class CropResult {

        public final Bitmap bitmap;

        public final Uri    uri;

        public final Exception error;

        public final int sampleSize;

        public CropResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        public CropResult(Uri uri, int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        public CropResult(Exception error, boolean hasOutputUri) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.sampleSize = 1;
        }
    }
}
