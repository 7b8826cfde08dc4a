/*
 * Abstract base that gives each shape a public Paint field.
 */
package app.ui.shape;

import android.graphics.Paint;

public abstract class BaseShape {
    public Paint paint;
}
