/*
 * Told when a CropTask that CropImageView started has finished, with its result: the cropped
 * bitmap, the Uri it was written to, or the error.
 */
package app.touch;

public interface OnCropFinishedListener {
    void onCropFinished(CropTask.CropResult result);
}
