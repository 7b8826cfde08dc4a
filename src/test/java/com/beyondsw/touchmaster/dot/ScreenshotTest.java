package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.beyondsw.touchmaster.screenshot.CapReqActivity;
import com.beyondsw.touchmaster.screenshot.CapSaveActivity;
import com.beyondsw.touchmaster.screenshot.ProjectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.capture.popup.CapturePopup;
import app.capture.popup.PopupManager;
import app.capture.popup.ScreenCapture;
import app.prefs.Settings2;
import app.screen.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ProjectionStandIn.Manager.class, ProjectionStandIn.Projection.class})
public class ScreenshotTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        MediaSessionCompat.d = null;
        PopupManager.Holder.instance.appContext = DotStart.app();
        PopupManager.Holder.instance.popup = null;
    }

    /** The activity the app asked Android to start last, started as Android would. */
    private static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(DotStart.app()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks Screenshot in the menu, grants the consent and runs the capture to its page. */
    private static File captureFromMenu() throws Exception {
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.itemWithText(DotStart.menu().rootLayout, "Screenshot").performClick();
        DotStart.idle(100);

        CapReqActivity request = startNext(CapReqActivity.class);
        ShadowActivity.IntentForResult consent = shadowOf(request).getNextStartedActivityForResult();
        shadowOf(request).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(DotStart.app()).getNextStartedService();
        while (!ProjectionService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(DotStart.app()).getNextStartedService();
        }
        Robolectric.buildService(ProjectionService.class, service).create().startCommand(0, 1);
        DotStart.idle(300);
        ScreenCapture.InstanceHolder.INSTANCE.cropper.join();

        startNext(CapSaveActivity.class);
        CapturePopup popup = PopupManager.Holder.instance.popup;
        File file = new File(popup.filePath);
        for (int i = 0; i < 100 && !file.isFile(); i++) {
            Thread.sleep(20);
        }
        DotStart.idle(600);
        return file;
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void menuPickSavesTheScreenNotifiesAndShowsThePopup() throws Exception {
        Settings2.setBoolean("cap_nc", true);
        DotStart.start();

        File file = captureFromMenu();

        Bitmap image = decode(file);
        Point screen = ScreenUtils.getRealDisplaySize(DotStart.app());
        assertEquals(screen.x, image.getWidth());
        assertEquals(screen.y, image.getHeight());
        NotificationManager nm = (NotificationManager) DotStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notified = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            notified |= "Screenshot".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        assertTrue(notified);
        CapturePopup popup = PopupManager.Holder.instance.popup;
        assertTrue(DotStart.windows().contains(popup.rootLayout));
        assertEquals(1f, popup.rootLayout.getAlpha(), 0f);
        assertTrue(DotStart.dot().isAttached());
        assertEquals(1, Settings2.getScreenshotCount());
    }
}
