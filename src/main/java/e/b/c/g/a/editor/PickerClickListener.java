/*
 * On click, opens a new ActionPickerDialog using the clicked view's context, while holding a
 * reference to the edit dialog it belongs to.
 */
package e.b.c.g.a.editor;

import android.view.View;

import app.autoclick.ActionPickerDialog;

public class PickerClickListener implements View.OnClickListener {
  public final ClickEditDialog dialog;

  public PickerClickListener(ClickEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    new ActionPickerDialog(v.getContext(), new ActionPickerDialog.PickListener() {
    }).show();
  }
}
