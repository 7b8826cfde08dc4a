/*
 * Converts dp to pixels with the display metrics of Resources.getSystem(), independent of any app
 * Context.
 */
package app.screen;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {

    public static final Resources systemResources = Resources.getSystem();

    static {
        dpToPxInt(6.f);
        dpToPxInt(2.f);
        dpToPxInt(10.f);
        dpToPxInt(12.f);
    }

    public static int dpToPxInt(final float dp) {
        // The cast truncates: 1.5 dp at density 2.625 gives 3.9375 px, returned as 3.
        return (int)dpToPx(dp);
    }

    public static float dpToPx(final float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                systemResources.getDisplayMetrics());
    }

}
