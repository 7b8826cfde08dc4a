/*
 * Puts the dialog back into its no-app state: default icon and title, a hidden clear view, and a
 * null iconUri for the next submit.
 */
package e.b.c.g.a.editor;

import android.view.View;

import com.ss.squarehome2.R;

public class ClearIconClickListener implements View.OnClickListener {
  public final ClickEditDialog dialog;

  public ClearIconClickListener(ClickEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.iconView.setImageResource(R.drawable.fg_effect_5);
    dialog.titleView.setText(2131623988);
    dialog.clearView.setVisibility(View.GONE);
    dialog.iconUri = null;
  }
}
