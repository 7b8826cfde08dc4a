/*
 * The share page that ScreenCapture opens for the "share" action. It tells ScreenCapture it showed
 * (CapPageShowEvent), writes the captured bitmap through CapSaveService, shows the dot again and
 * opens the share panel for the saved file.
 */
package com.beyondsw.touchmaster.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.lib.cap.screenshot.CapSaveService;
import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.capture.popup.event.CapPageShowEvent;
import app.navbar.TouchDotController;
import app.prefs.Settings2;
import app.share.SharePanel;

public class CapShareActivity extends Activity {

    public static void start(Context context, int rotation) {
        Intent intent = new Intent(context, CapShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("rotation", rotation);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new CapPageShowEvent());
        String path = CapSaveService.save(this, MediaSessionCompat.lastCapture, Settings2.getCapSaveQuality(), Settings2.getCapSaveFormat(), false);
        MediaSessionCompat.lastCapture = null;
        TouchDotController.getInstance().hideDot();
        if (path != null && new File(path).isFile()) {
            new SharePanel(getApplicationContext(), "image/*", new File(path),
                    getString(R.string.screenshot_default_share_text)).dialog.show();
        }
        finish();
    }
}
