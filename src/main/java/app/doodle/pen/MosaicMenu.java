/*
 * Builds a popup with a seek bar that picks the mosaic size. Each bar move goes straight to the
 * listener, which must be a MosaicSizeHandler. Dismissing the popup schedules a hide runnable on
 * the handler activity's bottom panel. It then makes the crop view's preview amount its real
 * mosaic size.
 */
package app.doodle.pen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.beyondsw.lib.cap.image.crop.CropImageView;

import app.capture.popup.MosaicHideRunnable;
import app.capture.popup.MosaicSizeHandler;
import app.image.crop.LayoutIds;
import app.image.crop.StyleRes;
import app.image.crop.ViewIds;
import app.screen.ScreenUtils;

public class MosaicMenu {

    /**
     * The popup is configured here but never shown by this class, so callers position and show it
     * themselves.
     */
    public PopupWindow popup;
    /**
     * The caller sets this after construction, and while it is null, bar moves and dismissal do
     * nothing. Both callbacks cast it to MosaicSizeHandler, so any other type throws.
     */
    public Listener listener;


    public interface Listener {
        void onMosaicSizeChanged(int size);
    }

    public MosaicMenu(Context context, View anchorView, int progress) {
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.mosaic_style_menu, null);
        SeekBar sizeBar = (SeekBar) contentView.findViewById(ViewIds.size_bar);
        // the bar covers mosaic sizes 10..50
        sizeBar.setMax(40);
        // The bar progress is the size minus 10, so a size of 25 puts the thumb at 15, and SeekBar
        // clamps anything outside 0..40.
        sizeBar.setProgress(progress - 10);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int barProgress, boolean fromUser) {
                // fromUser is not checked, so any progress change is reported. Bar value 15 is
                // sent as 15 + 10 = 25.
                if (listener != null) {
                    ((MosaicSizeHandler)listener).onMosaicSizeChanged(barProgress + 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        popup = new PopupWindow();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    // The hide is posted on the bottom panel view with the handler's hideDelay, so
                    // it runs later on the UI thread and not inside this callback.
                    MosaicSizeHandler handler = (MosaicSizeHandler) listener;
                    handler.activity.bottomPanel.postDelayed(new MosaicHideRunnable(handler), handler.hideDelay);
                    CropImageView cropView = handler.activity.doodleView;
                    // Closing the menu commits whatever amount was being previewed as the actual
                    // mosaic size.
                    cropView.setMosaicSize(cropView.getMosaicPreViewAmount());
                    MediaSessionCompat.logDebug("setMosaicSize->" + handler.activity.doodleView.getMosaicSize());
                }
            }
        });
        popup.setAnimationStyle(StyleRes.SHARE_POP_ANIM);
        popup.setBackgroundDrawable(new ColorDrawable(0xe8323232));
        int[] size = ScreenUtils.getScreenSize(context);
        // The width is 90% of the shorter screen side in either orientation, so a 1080x1920 screen
        // gives 972 px.
        popup.setWidth(Math.round(Math.min(size[0], size[1]) * 0.9f));
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setContentView(contentView);
        // Because a background drawable is set, a touch outside dismisses the popup and so fires
        // the dismiss listener above.
        popup.setOutsideTouchable(true);
    }

}
