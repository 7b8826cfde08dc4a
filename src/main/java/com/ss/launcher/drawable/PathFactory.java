/*
 * Produces an outline fitted to a w-by-h pixel area.
 */
package com.ss.launcher.drawable;

import android.graphics.Path;

public interface PathFactory {
    Path createPath(int w, int h);
}
