/*
 * Reads resource values through the application's resources.
 */
package app.resource;

import com.beyondsw.touchmaster.app.TouchApp;

public class ResourceUtils {

    /** A dimension resource in whole pixels. */
    public static int getSize(int resId) {
        return TouchApp.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
