/*
 * Holds the brush size limits in pixels, converted from dp once at class load, and reads the saved
 * pen size and stores the pen color.
 */
package app.brush;

import app.prefs.Prefs;
import app.prefs.Settings2;
import app.screen.DimensionUtils;

public class BrushDefaults {
    public static final int defaultSize = DimensionUtils.dpToPxInt(6F);
    public static final int minSize = DimensionUtils.dpToPxInt(1F);
    public static final int maxSize = DimensionUtils.dpToPxInt(20F);

    public static int getSavedPenSize() {
        // Falls back to defaultSize, 6 dp, when no size is stored.
        return Prefs.getInt("brush_pen_size", defaultSize);
    }

    public static void saveColor(int color) {
        Settings2.setInt("brush_pen_color", color);
    }
}
