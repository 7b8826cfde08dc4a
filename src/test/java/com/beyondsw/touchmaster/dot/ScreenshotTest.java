/*
 * Runs the dot's screenshot feature end to end under Robolectric with native graphics: a menu tap,
 * the consent request through CapReqActivity, ProjectionService started as Android would, the
 * frame crop, the save page and the preview popup. shootFromMenu and captureFromMenu are the
 * shared steps, and ScreenshotEditTest reuses shootFromMenu and startNext. setUp resets static
 * state before every test. The tests then check the saved file, the notification, the popup's
 * actions, share ordering, the auto-crop, a refused consent and a gesture route. Order matters
 * within a capture: the consent result is delivered before the service is built, and the cropper
 * thread is joined before the save page starts.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.GridView;

import com.beyondsw.lib.common.fileprovider.FileProvider;
import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.gallery.SimpleImageViewerActivity;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.capture.popup.CapturePopup;
import app.capture.popup.PopupManager;
import app.capture.popup.ScreenCapture;
import app.billing.BillingManager;
import app.navbar.TouchDotController;
import app.prefs.Settings2;
import app.screen.ScreenUtils;
import app.share.UsageTracker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ProjectionStandIn.Manager.class, ProjectionStandIn.Projection.class})
public class ScreenshotTest {

    @Before
    public void setUp() {
        // Static singletons outlive a test, so the consent, the popup manager's context and popup,
        // and the FileProvider's cached roots are all reset here.
        DotStart.freshProcess();
        MediaSessionCompat.captureConsent = null;
        PopupManager.Holder.instance.appContext = DotStart.app();
        PopupManager.Holder.instance.popup = null;
        // Each test has its own storage folder; FileProvider keeps the first one's roots.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The next activity the app asked Android to start, started as Android would. */
    static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // moves one step along it. The class name is checked before Robolectric builds the
        // activity with that intent and takes it through setup.
        Intent intent = shadowOf(DotStart.app()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void pickScreenshotInMenu() {
        // A tap on the dot opens its menu; the Screenshot item is found by its visible text.
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.itemWithText(DotStart.menu().rootLayout, "Screenshot").performClick();
        DotStart.idle(100);
    }

    /**
     * Picks Screenshot in the menu, grants the consent when the app asks for it, runs the
     * projection's service as Android would and the capture until the frame is cropped.
     */
    static void shootFromMenu() throws Exception {
        pickScreenshotInMenu();
        // peek leaves the intent queued for startNext. The consent page is answered only when it
        // is the next activity the app started.
        Intent next = shadowOf(DotStart.app()).peekNextStartedActivity();
        if (next != null && CapReqActivity.class.getName().equals(next.getComponent().getClassName())) {
            CapReqActivity request = startNext(CapReqActivity.class);
            ShadowActivity.IntentForResult consent = shadowOf(request).getNextStartedActivityForResult();
            // Answers the system consent request with RESULT_OK and an empty Intent, delivered to
            // CapReqActivity as an activity result.
            shadowOf(request).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        }
        // Other services may be started before the projection one, so the loop skips them until
        // the ProjectionService intent is found.
        Intent service = shadowOf(DotStart.app()).getNextStartedService();
        while (!ProjectionService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(DotStart.app()).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so ProjectionService is built from
        // that intent and given one start command with flags 0 and startId 1.
        Robolectric.buildService(ProjectionService.class, service).create().startCommand(0, 1);
        DotStart.idle(300);
        // Joining the ScreenCapture singleton's cropper thread makes sure the cropped frame exists
        // before the caller goes on.
        ScreenCapture.InstanceHolder.INSTANCE.cropper.join();
    }

    /** A screenshot from the menu through its save page; returns the file once written. */
    private static File captureFromMenu() throws Exception {
        shootFromMenu();
        startNext(CapSaveActivity.class);
        // CapSaveActivity writes the file on a thread named cap_save. Every live thread with that
        // name is joined to wait for the write, and if the thread has already ended nothing is
        // joined.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("cap_save".equals(thread.getName())) {
                thread.join();
            }
        }
        DotStart.idle(600);
        // The file path is read from the popup that the save page shows.
        return new File(PopupManager.Holder.instance.popup.filePath);
    }

    @Test
    public void menuPickSavesTheScreenNotifiesAndShowsThePopup() throws Exception {
        // With cap_nc on, the save posts a notification, which the test then looks for by its
        // title.
        Settings2.setBoolean("cap_nc", true);
        DotStart.start();

        File file = captureFromMenu();

        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        Point screen = ScreenUtils.getRealDisplaySize(DotStart.app());
        assertEquals(screen.x, image.getWidth());
        assertEquals(screen.y, image.getHeight());
        NotificationManager nm = (NotificationManager) DotStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification saved = null;
        // Scans every posted notification and keeps the last one titled Screenshot.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Screenshot".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                saved = n;
            }
        }
        assertNotNull(saved);
        // The notification's tap opens the image with ACTION_VIEW through the app's FileProvider
        // authority, so it is a content URI and not a file path.
        Intent view = shadowOf(saved.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileProvider.AUTHORITY, view.getData().getAuthority());
        CapturePopup popup = PopupManager.Holder.instance.popup;
        // The popup's root view is among the shown windows at full alpha 1, and the dot is still
        // attached after the capture.
        assertTrue(DotStart.windows().contains(popup.rootLayout));
        assertEquals(1f, popup.rootLayout.getAlpha(), 0f);
        assertTrue(DotStart.dot().isAttached());
        // One capture raises the stored screenshot count from 0 to 1.
        assertEquals(1, Settings2.getScreenshotCount());
    }

    /** With the shutter sound switched on, the save page plays it. */
    @Test
    public void savePagePlaysTheShutterSound() throws Exception {
        // The device's player knows the sound's length, as a real one reads it from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // With capture_sound on, the save page starts its shutter player, and the media info
        // provider above gives ShadowMediaPlayer a source it can prepare.
        Settings2.setBoolean("capture_sound", true);
        DotStart.start();
        shootFromMenu();

        CapSaveActivity page = startNext(CapSaveActivity.class);

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.shutterSound.player).getState());
    }

    /** The popup's delete removes the file and the popup. */
    @Test
    public void popupDeleteRemovesTheFile() throws Exception {
        DotStart.start();
        File file = captureFromMenu();
        CapturePopup popup = PopupManager.Holder.instance.popup;

        // In the popup, R.id.layoutDrawer is the delete button: the click removes the file, shows
        // the toast and takes the popup's window away.
        popup.rootLayout.findViewById(R.id.layoutDrawer).performClick();
        DotStart.idle(500);

        assertFalse(file.exists());
        assertEquals("Screenshot deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(DotStart.windows().contains(popup.rootLayout));
    }

    /** A tap on the preview opens the image viewer on the file. */
    @Test
    public void popupTapOpensTheViewer() throws Exception {
        DotStart.start();
        File file = captureFromMenu();

        // A click on the preview image starts SimpleImageViewerActivity with the file's path in
        // the "path" extra.
        PopupManager.Holder.instance.popup.imageArea.performClick();
        DotStart.idle(500);

        SimpleImageViewerActivity viewer = startNext(SimpleImageViewerActivity.class);
        assertEquals(file.getPath(), viewer.getIntent().getStringExtra("path"));
        // The viewer loads its drawable later, so this polls up to 50 rounds of 100 ms sleep plus
        // idle, about 5 s, before the assert.
        for (int i = 0; i < 50 && viewer.imageView.getDrawable() == null; i++) {
            Thread.sleep(100);
            DotStart.idle(100);
        }
        assertNotNull(viewer.imageView.getDrawable());
    }

    /**
     * The popup's share opens the panel with the targets used most first, then the well-known
     * apps, then the rest; a pick sends the file with a read grant and counts the use.
     */
    @Test
    public void popupShareListsTargetsInUsageOrderAndSends() throws Exception {
        String[] installed = {"org.other", "com.whatsapp", "org.less", "org.most"};
        for (String pkg : installed) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            info.nonLocalizedLabel = pkg;
            shadowOf(DotStart.app().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        // Use counts are keyed package/activity, with org.most at 5, org.less at 2 and the others
        // at none. The expected order is therefore org.most, org.less, then the well-known
        // com.whatsapp package, then org.other.
        UsageTracker.prefs.edit().clear().putInt("org.most/org.most.Share", 5)
                .putInt("org.less/org.less.Share", 2).commit();
        DotStart.start();
        File file = captureFromMenu();

        // R.id.buttonPositive in the popup is its share button.
        PopupManager.Holder.instance.popup.rootLayout.findViewById(R.id.buttonPositive).performClick();
        DotStart.idle(500);

        ViewPager pager = null;
        // The share panel is its own window. It is found as the one holding a ViewPager with
        // R.id.pager, and its first page is a GridView of ResolveInfo items.
        for (View window : DotStart.windows()) {
            if (window.findViewById(R.id.pager) instanceof ViewPager) {
                pager = (ViewPager) window.findViewById(R.id.pager);
            }
        }
        assertNotNull(pager);
        GridView grid = (GridView) pager.getChildAt(0);
        String[] order = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = ((ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.packageName;
        }
        assertArrayEquals(new String[]{"org.most", "org.less", "com.whatsapp", "org.other"}, order);

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent sent = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.less", sent.getComponent().getPackageName());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://"));
        assertEquals(3, UsageTracker.prefs.getInt("org.less/org.less.Share", 0));
    }

    /** Auto-crop cuts the status and navigation bars for a VIP user only. */
    @Test
    public void autoCropCutsTheBarsForVipOnly() throws Exception {
        // 6 is the auto-crop choice labelled Window&Navigation bar, and PNG is lossless, so the
        // exact pixel colours checked below survive the save.
        Settings2.setInt("cap_auto_crop", 6);
        Settings2.setString("cap_save_format", "PNG");
        DotStart.start();
        Context app = DotStart.app();
        Point screen = ScreenUtils.getRealDisplaySize(app);

        // Without VIP the auto-crop setting has no effect: the full height is saved, and the
        // top-left pixel is ProjectionStandIn.STATUS.
        Bitmap whole = BitmapFactory.decodeFile(captureFromMenu().getPath());
        assertEquals(screen.y, whole.getHeight());
        assertEquals(ProjectionStandIn.STATUS, whole.getPixel(0, 0));

        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        // lifetimeVip lives on the billing singleton, so the finally block turns it off again and
        // later tests stay non-VIP.
        BillingManager.getInstance().lifetimeVip = true;
        try {
            // The system reports the app's visible frame below the status bar, as with the bar shown.
            TouchDotController.getInstance().onFrameChanged(new Rect(0, ScreenUtils.getStatusBarHeight(app),
                    screen.x, screen.y - ScreenUtils.getNavigationBarHeight(app)), -1);
            // With that frame, the crop removes the status bar height from the top and the
            // navigation bar height from the bottom. A 1920 px screen with a 63 px status bar and
            // a 126 px navigation bar gives 1731 rows, and both edge rows are white.
            Bitmap cut = BitmapFactory.decodeFile(captureFromMenu().getPath());
            assertEquals(screen.y - ScreenUtils.getStatusBarHeight(app) - ScreenUtils.getNavigationBarHeight(app),
                    cut.getHeight());
            assertEquals(Color.WHITE, cut.getPixel(0, 0));
            assertEquals(Color.WHITE, cut.getPixel(0, cut.getHeight() - 1));
        } finally {
            BillingManager.getInstance().lifetimeVip = false;
        }
    }

    /** A refused consent brings the dot back and takes no screenshot. */
    @Test
    public void refusedConsentBringsTheDotBack() {
        DotStart.start();
        pickScreenshotInMenu();
        // Picking Screenshot detaches the dot while the capture waits for consent.
        assertFalse(DotStart.dot().isAttached());

        CapReqActivity request = startNext(CapReqActivity.class);
        ShadowActivity.IntentForResult consent = shadowOf(request).getNextStartedActivityForResult();
        // RESULT_CANCELED with null data is the answer of a declined system consent dialog.
        shadowOf(request).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        DotStart.idle(500);

        assertTrue(DotStart.dot().isAttached());
        // No consent is kept, and the screenshot count stays 0.
        assertNull(MediaSessionCompat.captureConsent);
        assertEquals(0, Settings2.getScreenshotCount());
    }

    /** A dot gesture set to the screenshot action starts a capture through the dispatcher. */
    @Test
    public void dotGestureSetToScreenshotAsksForConsent() {
        // With SCREEN_CAP stored as the long-press action, a long press on the dot goes to the
        // screenshot action, and with no consent kept its first step is CapReqActivity.
        Settings2.setString("dot_long_action", "SCREEN_CAP");
        DotStart.start();

        DotStart.longPress(DotStart.dot().dotView);

        // startNext's assert that CapReqActivity is the next started activity is this test's
        // check.
        startNext(CapReqActivity.class);
    }
}
