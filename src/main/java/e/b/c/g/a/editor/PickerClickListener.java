/*
 * On click, opens a new ActionPickerDialog using the clicked view's context; the app picked there
 * becomes the edit dialog's app: its label, its icon, the clear view, and iconUri (the package).
 */
package e.b.c.g.a.editor;

import android.content.pm.ResolveInfo;
import android.view.View;

import app.autoclick.ActionPickerDialog;
import app.startup.AppListLoader;

public class PickerClickListener implements View.OnClickListener {
  public final ClickEditDialog dialog;

  public PickerClickListener(ClickEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    new ActionPickerDialog(v.getContext(), new ActionPickerDialog.PickListener() {
      @Override
      public void onPick(ResolveInfo app) {
        dialog.iconUri = app.activityInfo.packageName;
        dialog.titleView.setText(AppListLoader.Instance.instance.getAppLabel(dialog.context, app));
        com.bumptech.glide.Glide.with(dialog.context).load(app).into(dialog.iconView);
        dialog.clearView.setVisibility(View.VISIBLE);
      }
    }).show();
  }
}
