/*
 * The menu page that tells of a newer version: the guide's note, an upgrade button that closes
 * the menu and opens the app's store page, and a close button that takes the page away.
 */
package app.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ss.squarehome2.R;

import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import app.quickpanel.FloatMenu;
import app.quickpanel.SubPage;
import app.screen.IntentUtils;

public class UpgradeGuideWindow extends SubPage implements View.OnClickListener {

    public final UpgradeGuideInfo info;
    public final View view;

    public UpgradeGuideWindow(Context context, UpgradeGuideInfo info) {
        super(context);
        this.info = info;
        view = LayoutInflater.from(context).inflate(R.layout.upgrade_guide, null);
        ((TextView) view.findViewById(android.R.id.title)).setText(
                TextUtils.isEmpty(info.title) ? context.getString(R.string.upgrade_title) : info.title);
        ((TextView) view.findViewById(android.R.id.message)).setText(info.message);
        view.findViewById(android.R.id.button1).setOnClickListener(this);
        view.findViewById(android.R.id.closeButton).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        ActionHandler actionHandler = TouchDotController.getInstance().getMenuView();
        if (actionHandler != null) {
            FloatMenu menu = (FloatMenu) actionHandler;
            menu.dispatchScroll(R.anim.exit_to_top_no_fade_half, R.anim.fade_in);
            if (menu.scrollGuide != null) {
                menu.scrollGuide.removePage(this);
            }
        }
        if (v.getId() == android.R.id.button1) {
            final Context appContext = context.getApplicationContext();
            TouchDotController.getInstance().hideMenu(new Runnable() {
                @Override
                public void run() {
                    IntentUtils.openInMarket(appContext, appContext.getPackageName());
                }
            });
        }
    }
}
