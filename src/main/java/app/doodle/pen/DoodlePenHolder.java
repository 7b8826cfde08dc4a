/*
 * Subclass of MainApplication that records the most recently constructed instance in a static
 * field, so other code can reach it globally.
 */
package app.doodle.pen;

import android.content.Context;
import android.graphics.Bitmap;

import app.resource.ids.MainApplication;

public class DoodlePenHolder extends MainApplication {
    public static DoodlePenHolder instance;
    public static Context appContext;

    public DoodlePenHolder() {
        instance = this;
        appContext = this;
    }

    public Bitmap getBitmap() {
        throw null;
    }

    public void setBitmap(Bitmap bitmap) {
        throw null;
    }
}
