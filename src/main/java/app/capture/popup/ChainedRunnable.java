/*
 * Runs an optional first task, makes the manager's current popup fully opaque, then runs an
 * optional second task; manager.popup must be set before this runs.
 */
package app.capture.popup;

public class ChainedRunnable implements Runnable {
    public final Runnable beforeTask;
    public final Runnable afterTask;
    public final PopupManager manager;

    public ChainedRunnable(PopupManager manager, Runnable beforeTask, Runnable afterTask) {
        this.manager = manager;
        this.beforeTask = beforeTask;
        this.afterTask = afterTask;
    }

    @Override
    public void run() {
        if (beforeTask != null) {
            beforeTask.run();
        }
        manager.popup.applyAlpha(1);
        if (afterTask != null) {
            afterTask.run();
        }
    }
}
