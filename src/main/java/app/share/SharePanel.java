/*
 * Builds a floating dialog that offers the share targets for a file as swipeable grid pages and
 * sends the file to whichever target is tapped. The constructor queries and pages the targets,
 * then wires a SharePagerAdapter whose clicks go to a ShareClickHandler holding this panel. It
 * then builds the MiveNo but does not show it. ShareClickHandler reads file and mimeType from
 * this object when a tap happens.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.beyondsw.lib.common.viewpager.ViewPager;

import app.resource.ids.DrawableRes;
import app.resource.ids.IdRes;
import app.resource.ids.LayoutRes;
import app.resource.ids.StyleRes;
import dialog.config.DialogConfig;
import miveno.MiveNo;
import app.screen.ScreenUtils;
import app.widget.indicator.PagerIndicator;

import java.io.File;
import java.util.List;

public class SharePanel {

    public MiveNo dialog;
    public File file;
    public String mimeType;

    public SharePanel(final Context context, String mimeType, File file, String title) {
        this.file = file;
        this.mimeType = mimeType;

        View root = LayoutInflater.from(context).inflate(LayoutRes.share_dlg, null);
        ViewPager pager = (ViewPager) root.findViewById(IdRes.pager);
        PagerIndicator indicator = (PagerIndicator) root.findViewById(IdRes.indicator);

        Context appContext = root.getContext().getApplicationContext();
        // This is the number of items per page. With SharePagerAdapter's three columns, 6 gives
        // two rows in landscape and 9 gives three rows otherwise.
        int colc = ScreenUtils.isLandscape(root.getContext()) ? 6 : 9;
        List<List<ResolveInfo>> pages = ShareUtils.buildPages(root.getContext(), colc, mimeType);
        SharePagerAdapter adapter = new SharePagerAdapter(pages,
                new ShareClickHandler(this, appContext));
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        DialogConfig.Builder builder = DialogConfig.newBuilder();
        builder.gravity = Gravity.LEFT;
        builder.contentView = root;
        builder.animStyle = StyleRes.float_dlg_anim;
        builder.backgroundRes = DrawableRes.common_bg2;
        builder.closeIconRes = DrawableRes.ic_close;
        builder.maskColor = 0xA02E3032;
        // The listener reads the dialog field only when clicked, and by then the constructor has
        // assigned it below.
        builder.closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        builder.title = title;
        // Taps outside do not close the panel; the close icon does.
        builder.canceledOnTouchOutside = false;
        dialog = new MiveNo(context, builder.build());
    }
}
