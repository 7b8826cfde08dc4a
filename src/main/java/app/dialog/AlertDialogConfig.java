/*
 * What an AlertDialog shows: title, a content view or an item adapter, up to three button labels
 * and their listeners, cancelable and a dismiss listener. Built through builder(); shown by
 * MediaSessionCompat.showDialog(Context, AlertDialogConfig). style is the caller's dialog style number.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class AlertDialogConfig {
    public boolean cancelable;
    public int style;
    public String title;
    public View contentView;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemListener;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public DialogInterface.OnClickListener listener;
    public DialogInterface.OnDismissListener dismissListener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public boolean cancelable = true;
        public int style;
        public String title;
        public View contentView;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        public DialogInterface.OnClickListener listener;

        public AlertDialogConfig build() {
            AlertDialogConfig config = new AlertDialogConfig();
            config.cancelable = cancelable;
            config.style = style;
            config.title = title;
            config.contentView = contentView;
            config.positiveText = positiveText;
            config.negativeText = negativeText;
            config.neutralText = neutralText;
            config.listener = listener;
            return config;
        }
    }
}
