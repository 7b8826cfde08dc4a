/*
 * Receives a floating dialog's button clicks (which is a DialogInterface button constant, -1 for
 * positive) and list-item clicks (which is the row position).
 */
package dialog.config;

public interface DialogClickListener {

    void onConfirm(DialogCallback dialog, int which);
}
