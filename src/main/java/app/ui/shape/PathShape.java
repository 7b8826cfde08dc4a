/*
 * Shape that adds an android.graphics.Path to the inherited paint.
 */
package app.ui.shape;

import android.graphics.Path;

public class PathShape extends BaseShape {

    public Path path;

}
