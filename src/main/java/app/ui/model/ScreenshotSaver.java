/*
 * Constructed from a context and a path, and holds no fields.
 */
package app.ui.model;

import android.content.Context;

public class ScreenshotSaver {

    public ScreenshotSaver(final Context context, final String path) {
    }
}
