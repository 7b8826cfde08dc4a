/*
 * Builds screenshot file paths from the CaptureUtils directory plus a timestamped file name, and
 * maps a save format to its extension.
 */
package app.capture.popup;

import android.content.Context;

import java.io.File;

public class FilePaths {

    /**
     * 获取截图保存路径
     */
    public String getCapturePath(Context context, String extension) {
        File dir = CaptureUtils.getCaptureDirFile(context.getApplicationContext());
        // Null when no capture directory is available, so callers must check before using the
        // path.
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator + CaptureUtils.buildTimestampedName(extension);
    }

    public String getImageExtension(String format) {
        // Any format other than PNG, matched in any case and including null, gives ".jpeg".
        if (format != null && "PNG".equalsIgnoreCase(format)) {
            return ".png";
        }
        return ".jpeg";
    }

}
