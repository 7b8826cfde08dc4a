/*
 * A sub-page with one button. A tap on it tells the current FloatMenu's scroll guide that this
 * page was picked, then makes the menu scroll with a pair of animations.
 */
package app.quickpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import com.ss.squarehome2.R;

public class ActionPopup extends SubPage implements View.OnClickListener {
    /**
     * Field initializers run after super(context) returns, so this inflation already sees the
     * context field inherited from SubPage.
     */
    public View view= LayoutInflater.from(context).inflate(2131361981,null);

    public ActionPopup(Context context) {
        super(context);
        view.findViewById(android.R.id.button1).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==android.R.id.button1){
            ActionHandler actionHandler= TouchDotController.getInstance().getMenuView();
            if (actionHandler!=null){
                // Casts the menu view to FloatMenu, so any other ActionHandler here throws
                // ClassCastException.
                FloatMenu wrapper=(FloatMenu)actionHandler;
                wrapper.dispatchScroll(R.anim.exit_to_top_no_fade_half, R.anim.fade_in);
                if (wrapper.scrollGuide!=null){
                    wrapper.scrollGuide.removePage(this);
                }
            }
        }
    }
}
