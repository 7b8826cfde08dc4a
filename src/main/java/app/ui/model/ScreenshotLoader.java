/*
 * Takes a context and a path at construction, and holds no fields.
 */
package app.ui.model;

import android.content.Context;

public class ScreenshotLoader {

    public ScreenshotLoader(final Context context, final String path) {
    }

}
