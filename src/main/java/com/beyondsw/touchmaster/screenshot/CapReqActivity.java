/*
 * Asks the user for screen-capture consent (MediaProjection) and hands the answer back as a
 * CapReqEvent. A screenshot asks through start(Context, Bundle) and gets status 1 with its Bundle
 * back; the screen recorder asks through start(Context) and gets status 2. CapReqStartEvent is
 * posted as soon as the page starts. A granted consent goes to ProjectionService, which enters the
 * foreground (as Android 10 and later ask before a projection may start) and then posts the
 * answer; a refusal is posted at once with no result data.
 */
package com.beyondsw.touchmaster.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import org.greenrobot.eventbus.EventBus;

import app.capture.popup.event.CapReqEvent;
import app.capture.popup.event.CapReqStartEvent;

public class CapReqActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    public int status;
    public Bundle extras;

    public static void start(Context context, Bundle extras) {
        start(context, 1, extras);
    }

    public static void start(Context context) {
        start(context, 2, null);
    }

    private static void start(Context context, int status, Bundle extras) {
        Intent intent = new Intent(context, CapReqActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("status", status);
        intent.putExtra("extras", extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getIntExtra("status", 1);
        extras = getIntent().getBundleExtra("extras");
        EventBus.getDefault().post(new CapReqStartEvent());
        if (savedInstanceState != null) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        } catch (Throwable t) {
            MediaSessionCompat.logError("createScreenCaptureIntent failed", t);
            EventBus.getDefault().post(new CapReqEvent(status, null, extras));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ProjectionService.start(this, status, data, extras);
        } else {
            EventBus.getDefault().post(new CapReqEvent(status, null, extras));
        }
        finish();
    }
}
