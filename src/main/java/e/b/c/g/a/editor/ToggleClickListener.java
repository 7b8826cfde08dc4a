/*
 * Flips the dialog's checked state, repaints the indicator through updateIndicator, then reports
 * the new state to the callback if one is set.
 */
package e.b.c.g.a.editor;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
  public final ClickEditDialog dialog;

  public ToggleClickListener(ClickEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    boolean newChecked = !dialog.checked;
    dialog.updateIndicator(newChecked);
    if (dialog.callback != null) {
      dialog.callback.onToggle(dialog, newChecked);
    }
  }
}
