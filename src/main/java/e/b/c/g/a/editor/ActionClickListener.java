/*
 * Forwards clicks on the dialog's action view to Callback.onAction with the dialog, and does
 * nothing when no callback is set.
 */
package e.b.c.g.a.editor;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
  public final ClickEditDialog dialog;

  public ActionClickListener(ClickEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (dialog.callback != null) {
      dialog.callback.onAction(dialog);
    }
  }
}
