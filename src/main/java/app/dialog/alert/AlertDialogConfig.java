/*
 * The AlertDialogConfig for an item list: newParams() gives DialogParams whose listener receives
 * the picked row (the buttons only close the dialog).
 */
package app.dialog.alert;

import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertDialogConfig extends app.dialog.AlertDialogConfig {

    public static DialogParams newParams() {
        return new DialogParams();
    }

    /**
     * Unlike the parent Builder, this carries a dismiss listener and routes listener to
     * itemListener, so it receives row taps. style and contentView stay unset.
     */
    public static class DialogParams {
        public boolean cancelable = true;
        public String title;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener listener;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        public DialogInterface.OnDismissListener dismissListener;

        public AlertDialogConfig build() {
            AlertDialogConfig config = new AlertDialogConfig();
            config.cancelable = cancelable;
            config.title = title;
            config.adapter = adapter;
            // The row listener goes to itemListener, which leaves the inherited button listener
            // null.
            config.itemListener = listener;
            config.positiveText = positiveText;
            config.negativeText = negativeText;
            config.neutralText = neutralText;
            config.dismissListener = dismissListener;
            return config;
        }
    }
}
