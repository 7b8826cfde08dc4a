/*
 * What a floating dialog hands to its click listeners: its button views, looked up by the
 * DialogInterface button constants. MiveNo implements it.
 */
package dialog.config;

import android.view.View;

public interface DialogCallback {

    View getButton(int which);
}
