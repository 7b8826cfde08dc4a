package app.doodle.pen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.capture.popup.CaptureUtils;
import app.capture.popup.DimClearRunnable;
import app.capture.popup.StateCallbackHandler;
import app.image.crop.LayoutIds;
import app.image.crop.StyleRes;
import app.image.crop.ViewIds;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import app.share.ShareAdapter;
import app.share.ShareUtils;

import java.io.File;
import java.util.List;

public class SharePopup implements AdapterView.OnItemClickListener {

    public PopupWindow popup;
    public View anchor;
    public List<ResolveInfo> resolveInfos;
    public Listener listener;
    public Context context;

    public interface Listener {

    }

    public SharePopup(Context context, View anchor) {
        this.anchor = anchor;
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.popup_share_dlg, null);
        contentView.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard makes a click that arrives after the popup has closed do
                // nothing.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        ListView listView = (ListView) contentView.findViewById(ViewIds.list);
        listView.setOnItemClickListener(this);
        // The query runs only here, so apps installed later appear only in a newly built
        // SharePopup.
        resolveInfos = ShareUtils.queryShareTargets(context, "image/*");
        ShareAdapter adapter = new ShareAdapter(context, resolveInfos);
        listView.setAdapter(adapter);
        popup = new PopupWindow();
        popup.setAnimationStyle(StyleRes.SHARE_POP_ANIM);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    StateCallbackHandler callbackHandler = (StateCallbackHandler)listener;
                    // The delay is a resource integer plus 10 ms, so the dim clear runs just after
                    // that interval. Nothing is scheduled while listener is null.
                    int duration = ((Activity) callbackHandler.activity).getResources().getInteger(2131296258);
                    callbackHandler.activity.bottomPanel.postDelayed(new DimClearRunnable(callbackHandler), duration + 10);
                }
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] screenSize = ScreenUtils.getScreenSize(context);
        int[] sizeTmp = ScreenUtils.getScreenSize(context);
        int minScreenSide = Math.min(sizeTmp[0], sizeTmp[1]);
        // In landscape the popup is a fixed 400 dp wide and 90% of the short side tall. Portrait
        // swaps these, so a 1080x1920 screen gives 972 px wide and 400 dp tall.
        if(ScreenUtils.isLandscape(context)){
            popup.setWidth(DimensionUtils.dpToPxInt(400.0f));
            popup.setHeight(Math.round(minScreenSide * 0.9f));
        }else{
            popup.setWidth(Math.round(Math.min(screenSize[0], screenSize[1]) * 0.9f));
            popup.setHeight(DimensionUtils.dpToPxInt(400.0f));
        }
        popup.setContentView(contentView);
        popup.setOutsideTouchable(true);
    }

    public void dismiss() {
        if(popup.isShowing()){
            popup.dismiss();
        }
    }

    /**
     * Position indexes resolveInfos directly because the adapter wraps the same list. The
     * handler's source is dismissed before the edit screen launches with mode 2 and the picked
     * target.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            ResolveInfo resolveInfo = resolveInfos.get(position);
            StateCallbackHandler callbackHandler = (StateCallbackHandler)listener;
            callbackHandler.source.dismiss();
            // The capture directory comes from the application context, not from the activity
            // itself.
            File captureFiles = CaptureUtils.getCaptureDirFile(((Activity) callbackHandler.activity).getApplicationContext());
            CapEditActivity.launch(callbackHandler.activity, captureFiles, 2, resolveInfo);
        }
    }

}
