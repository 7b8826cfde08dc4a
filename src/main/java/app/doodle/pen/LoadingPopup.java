/*
 * Wraps a content-sized popup that shows a loading layout centred in the anchor's window. Outside
 * touches cannot close it. show and dismiss swallow every Throwable, so calling either at a bad
 * moment never throws.
 */
package app.doodle.pen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.image.crop.LayoutIds;

public class LoadingPopup {
    public PopupWindow popup;
    public View anchor;

    public LoadingPopup(Context context, View anchor) {
        this.anchor = anchor;
        popup = new PopupWindow();
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(context).inflate(LayoutIds.popup_loading_dlg, null);
        popup.setContentView(content);
        // Only dismiss() removes it, because outside touches are ignored.
        popup.setOutsideTouchable(false);
    }

    public void dismiss(){
        // Any Throwable from the popup is dropped, so this can be called whatever state the popup
        // is in.
        try{
            popup.dismiss();
        }catch (Throwable e){
            // ignored
        }
    }

    public void show() {
        try{
            // The popup is centred in the window that holds anchor, with no offset.
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }catch (Throwable e){
            // ignored
        }
    }
}
