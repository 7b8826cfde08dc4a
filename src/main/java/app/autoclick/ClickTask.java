/*
 * One point of an auto-click script, shown as overlay windows that the user drags into place: a
 * tap (CounterBadge) or a swipe (BadgeOverlay). isValid adds its windows, prepare removes them,
 * setPaused makes them touchable (paused) or lets touches through (running). buildPath turns the
 * current position into the gesture path that AutoClickController dispatches, with settings
 * holding the point's own timings.
 */
package app.autoclick;

import android.content.Context;
import android.graphics.Path;
import android.view.WindowManager;

import java.util.Random;

import app.touch.overlay.settings.ClickConfig;

public abstract class ClickTask {
    public Context context;
    public WindowManager windowManager;
    public ClickConfig settings = new ClickConfig();
    public int index;
    public Random random = new Random();
    public Path path = new Path();

    public ClickTask(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    public abstract void setIndex(int index);

    public abstract void setPaused(boolean paused);

    public abstract boolean prepare();

    public abstract boolean isValid();

    public abstract int getX();

    public abstract int getY();

    public int getOffsetX() {
        return getX();
    }

    public int getOffsetY() {
        return getY();
    }

    /**
     * Starts a new path; the subclasses add their points.
     */
    public void buildPath() {
        path.reset();
    }
}
