/*
 * Writes a Bitmap to disk in the given compression format by encoding into a sibling ".tmp" file
 * and then renaming it onto the requested path, so the final path only appears after the encoded
 * bytes have been flushed. The parent directory and temp file are created on demand. The elapsed
 * time of each step is passed to MediaSessionCompat.logDebug. Every failure ends in a false return.
 */
package app.screen;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.media.session.MediaSessionCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@SuppressWarnings({"ResultOfMethodCallIgnored", "WeakerAccess", "JavadocBlankLines", "UnusedAssignment"})
public final class BitmapFileSaver {

    private static final Rect oldRect = new Rect();
    private static final RectF rectF = new RectF();
    private static final RectF dstRect = new RectF();

    // Returns true only when the final rename succeeds. quality goes straight to Bitmap.compress,
    // which takes 0 to 100 and ignores it for lossless formats such as PNG.
    public static boolean saveBitmap(final Bitmap bitmap, final String filePath, final Bitmap.CompressFormat format, final int quality) {
        BufferedOutputStream bos = null;
        boolean success = false;
        try {
            final long start = System.currentTimeMillis();
            final File tmpFile = new File(filePath + ".tmp");
            final File mkdir = tmpFile.getParentFile();
            // Accepts an existing directory or creates the whole chain. A path with no parent
            // makes getParentFile return null, and the resulting exception is swallowed below,
            // leaving false.
            if ((mkdir.exists() && mkdir.isDirectory()) || mkdir.mkdirs()) {
                MediaSessionCompat.logDebug("toFile,mkdirs cost " + (System.currentTimeMillis() - start) + "mills");

                final long start1 = System.currentTimeMillis();
                if ((tmpFile.exists() && tmpFile.isFile()) || tmpFile.createNewFile()) {
                    MediaSessionCompat.logDebug("toFile,createNewFile cost " + (System.currentTimeMillis() - start1) + "mills");
                    final FileOutputStream fos = new FileOutputStream(tmpFile);

                    bos = new BufferedOutputStream(fos, 1024);

                    final long start2 = System.currentTimeMillis();
                    final boolean compressed = bitmap.compress(format, quality, bos);
                    MediaSessionCompat.logDebug("toFile,compress cost " + (System.currentTimeMillis() - start2) + "mills");

                    // Flushing pushes the bytes still held in the 1024-byte buffer into the temp
                    // file before it is renamed. The stream itself is closed only afterwards, in
                    // finally.
                    bos.flush();

                    success = compressed && tmpFile.renameTo(new File(filePath));
                }
            }
        } catch (final Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(bos);
        }

        return success;
    }

}
