/*
 * Maps the offered format names to bitmap compression formats.
 */
package app.ui.option;

import android.graphics.Bitmap;

public class FormatOptions {
    public static final String[] formatNames = new String[]{"PNG", "JPEG"};

    public static Bitmap.CompressFormat toCompressFormat(String formatName) {

        // Only the exact text "JPEG" selects JPEG, and "jpeg", null or anything else falls back to
        // PNG.
        if ("JPEG".equals(formatName)) {
            return Bitmap.CompressFormat.JPEG;
        }

        return Bitmap.CompressFormat.PNG;
    }
}
