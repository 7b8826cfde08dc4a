/*
 * The save page that ScreenCapture opens for the "save" action. It tells ScreenCapture it showed
 * (CapPageShowEvent), plays the shutter sound, has CapSaveService write the captured bitmap in the
 * background, and shows the preview popup (CapturePopup, held by PopupManager) over the left
 * middle of the screen; ChainedRunnable fades the popup in. SaveActivityTask then runs
 * handleDelayed, which releases the sound, shows the dot again and closes the page.
 */
package com.beyondsw.touchmaster.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.lib.cap.screenshot.CapSaveService;

import org.greenrobot.eventbus.EventBus;

import app.capture.popup.CapturePopup;
import app.capture.popup.ChainedRunnable;
import app.capture.popup.PopupManager;
import app.capture.popup.SaveActivityTask;
import app.capture.popup.ShutterSound;
import app.capture.popup.event.CapPageShowEvent;
import app.navbar.TouchDotController;
import app.prefs.Settings2;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;

public class CapSaveActivity extends Activity {
    public ShutterSound shutterSound;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, int rotation) {
        Intent intent = new Intent(context, CapSaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("rotation", rotation);
        context.startActivity(intent);
    }

    public static void handleDelayed(CapSaveActivity activity) {
        if (activity.shutterSound != null) {
            activity.shutterSound.release();
        }
        TouchDotController.getInstance().hideDot();
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new CapPageShowEvent());
        Bitmap bitmap = MediaSessionCompat.lastCapture;
        String path = CapSaveService.save(this, bitmap, Settings2.getCapSaveQuality(), Settings2.getCapSaveFormat(), true);
        if (path == null) {
            MediaSessionCompat.lastCapture = null;
            TouchDotController.getInstance().hideDot();
            finish();
            return;
        }
        shutterSound = new ShutterSound();
        shutterSound.prepare(this);
        shutterSound.play();
        PopupManager manager = PopupManager.Holder.instance;
        if (manager.popup != null) {
            manager.popup.close();
        }
        manager.popup = new CapturePopup(manager.appContext, path);
        manager.popup.show(previewRect(bitmap));
        manager.popup.postOnAnimation(new ChainedRunnable(manager, null, null), 100);
        handler.postDelayed(new SaveActivityTask(this), 500);
    }

    /** A quarter of the screen's width, at the bitmap's aspect, 16 dp from the left edge and centred vertically. */
    private Rect previewRect(Bitmap bitmap) {
        Point screen = ScreenUtils.getRealDisplaySize(this);
        int width = screen.x / 4;
        int height = width * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
        int left = DimensionUtils.dpToPxInt(16);
        int top = (screen.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
