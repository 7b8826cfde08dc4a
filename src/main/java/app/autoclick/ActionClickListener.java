/*
 * Opens the settings editor for a point (tap or swipe) when its view is clicked and applies the
 * editor's results directly to that task.
 */
package app.autoclick;

import android.view.View;

import e.b.c.g.a.editor.ClickEditDialog;
import app.touch.overlay.settings.ClickConfig;

public class ActionClickListener implements View.OnClickListener {

    public final ClickTask target;

    public ActionClickListener(ClickTask target){
        this.target = target;
    }
    @Override
    public void onClick(final View v) {
        ClickTask task = target;
        ClickEditDialog configDialog = new ClickEditDialog(task.context, task.settings, task.index, new ClickEditDialog.Callback() {
            @Override
            public void onSubmit(long duration, long clickDuration, int pixels, long clickSpacing, int slidePixels, String customName) {
                // Values are written into the task's own ClickConfig object, so the task sees them
                // without any copying back.
                ClickConfig settings = ActionClickListener.this.target.settings;
                settings.durationMs = duration;
                settings.clickDurationMs = clickDuration;
                settings.clickRandomPixels = pixels;
                settings.clickSpacingMs = clickSpacing;
                settings.slideCount = slidePixels;
                settings.profile = customName;
            }

            @Override
            public void onAction(ClickEditDialog view) {
                AutoClickController controller = AutoClickController.getInstance();
                ClickTask target = ActionClickListener.this.target;
                // Removes the task's window and drops it from the list even when prepare returns
                // false, then closes the editor.
                if(controller.tasks!=null) {
                    target.prepare();
                    controller.tasks.remove(target);
                }
                view.dialog.dismiss();
            }

            @Override
            public void onToggle(ClickEditDialog view,boolean checked) {
                // The toggle sets only the enabled flag; the other settings change only through
                // onSubmit.
                ActionClickListener.this.target.settings.enabled = checked;
            }

        });
        configDialog.dialog.show();

    }
}
