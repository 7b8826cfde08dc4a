/*
 * Exercises the settings screens reached from TouchActivity under Robolectric and checks each
 * change on the running dot, its menu, the foreground notification or the stored settings. Tests
 * launch TouchActivity, click an entry by its visible text, and start the requested screen with
 * open. List dialogs are answered with pick, which clicks an item by its label in the latest
 * AlertDialog. DotStart gives the tests the process reset, the running dot and menu, the
 * accessibility connection and idle steps. Where a check needs the dot, DotStart.start() runs
 * before the screen is opened so the change reaches a live dot.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;
import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.autoclick.ui.AutoClickActivity;
import com.beyondsw.touchmaster.gallery.GalleryActivity;
import com.beyondsw.touchmaster.lockscreen.DpmActiveActivity;
import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.notification.NotificationSettingsActivity;
import com.beyondsw.touchmaster.service.TouchService;
import com.beyondsw.touchmaster.ui.AssistActivity;
import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;
import com.beyondsw.touchmaster.ui.GestureSettingsActivity;
import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.ui.ScreenshotSettingsActivity;
import com.beyondsw.touchmaster.ui.SettingsFragment;
import com.beyondsw.touchmaster.ui.StyleSettingsActivity;
import com.beyondsw.touchmaster.ui.TouchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.navbar.ToggleItem;
import app.prefs.AppHelper;
import app.prefs.GestureAction;
import app.prefs.Prefs;
import app.prefs.Settings2;

/** The settings, from the launcher screen as a user opens them, reaching the running dot, menu and notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
    }

    private static ActivityController<TouchActivity> launch() {
        // setup() takes TouchActivity through create, start and resume, so its fragments and views
        // exist when the test reads them.
        return Robolectric.buildActivity(TouchActivity.class).setup();
    }

    /** Taps the launcher screen's entry and starts the screen it asks for. */
    private static <T extends Activity> T open(Activity launcher, String entry, Class<T> screen) {
        // The entry is found by its text in the decor view. The launcher's next started intent is
        // checked for the screen's class, and then that screen is started with the same intent.
        DotStart.itemWithText(launcher.getWindow().getDecorView(), entry).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void pick(CharSequence label) {
        // The label must equal an item's text exactly, because indexOf returns -1 for no match.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(label));
        DotStart.idle(100);
    }

    @Test
    public void appSwitchHidesAndShowsTheDot() {
        DotStart.start();
        TouchActivity activity = launch().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertTrue(DotStart.dot().isAttached());

        // Each click of appSwitch flips the dot: the first detaches it and takes its view off the
        // windows, the second brings both back.
        settings.appSwitch.performClick();
        DotStart.idle(500);
        assertFalse(DotStart.dot().isAttached());
        // no window of the dot is left to take a touch
        assertFalse(DotStart.windows().contains(DotStart.dot().dotView));

        settings.appSwitch.performClick();
        DotStart.idle(500);
        assertTrue(DotStart.dot().isAttached());
        assertTrue(DotStart.windows().contains(DotStart.dot().dotView));
    }

    /** The system's assist gesture runs the action picked in the launcher screen's Assistant row. */
    @Test
    public void assistGestureRunsTheAssistantAction() {
        // The flashlight action needs a camera, so one with id "0" is added to the shadow
        // CameraManager, which records its torch mode.
        CameraManager cameras = (CameraManager) DotStart.app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        TouchActivity launcher = launch().get();
        DotStart.itemWithText(launcher.getWindow().getDecorView(), "Assistant").performClick();
        pick("Flashlight");

        Intent assist = new Intent(Intent.ACTION_ASSIST);
        // Resolving ACTION_ASSIST checks that the manifest routes the assist gesture to
        // AssistActivity. Creating the activity runs the stored action, turning the torch on, and
        // the activity then finishes.
        ResolveInfo start = DotStart.app().getPackageManager().resolveActivity(assist, 0);
        Activity activity = Robolectric.buildActivity(AssistActivity.class, assist).create().get();

        assertEquals(AssistActivity.class.getName(), start.activityInfo.name);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dotColourPickRestylesTheRunningDot() {
        DotStart.start();
        DotStyleSettingActivity screen = open(launch().get(), "Dot style", DotStyleSettingActivity.class);

        ((ViewGroup) screen.findViewById(R.id.dot_colors)).getChildAt(2).performClick();
        DotStart.idle(100);

        assertEquals(ColorUtils.setAlphaComponent(DotStyleSettingActivity.COLORS[2], AppHelper.getDotAlpha()),
                DotStart.dot().dotView.color);
    }

    /** The user's own image, picked through the media picker, becomes the running dot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageBecomesTheDot() throws Exception {
        // A 40 by 40 PNG in the cache directory is the image the picker's result will point to as
        // a file URI.
        File picked = new File(DotStart.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DotStart.start();
        DotStyleSettingActivity screen = open(launch().get(), "Dot style", DotStyleSettingActivity.class);

        screen.findViewById(R.id.style_custom).performClick();
        // style_custom starts LocalMediaPickerActivity for a result, which the test answers with
        // RESULT_OK and the file URI.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocalMediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        DotStart.idle(100);

        // The dot's style becomes 2, and its image view shows a bitmap 40 px wide, the picked
        // file's width.
        assertEquals(2, DotStart.dot().dotView.style);
        assertEquals(40, ((BitmapDrawable) DotStart.dot().dotView.imageView.getDrawable()).getBitmap().getWidth());
    }

    /** A reset removes the settings, and the open menu takes the defaults again. */
    @Test
    public void menuStylePickAndResetReachTheOpenMenu() {
        DotStart.start();
        // The menu is opened before the style screen, so the checks show that changes reach a menu
        // already on screen.
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        StyleSettingsActivity screen = open(launch().get(), "Menu style", StyleSettingsActivity.class);

        // The second style in the list recolours the open menu's background at once.
        screen.styleList.getChildAt(1).performClick();
        DotStart.idle(100);
        assertEquals(0xFF0D47A1, ((GradientDrawable) DotStart.menu().background).getColor().getDefaultColor());

        // Reset asks for confirmation first. The positive button brings back the default
        // background colour and the alpha from Settings2.
        screen.findViewById(R.id.style_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DotStart.idle(100);
        assertEquals(0xFF303030, ((GradientDrawable) DotStart.menu().background).getColor().getDefaultColor());
        assertEquals(Settings2.getMenuBgAlpha(), DotStart.menu().backgroundAlpha);
    }

    @Test
    public void aliveGuideLaterStaysHiddenAndItsButtonActivatesDeviceAdmin() {
        // alive_guide_ok starts DpmActiveActivity and hides the guide only in this instance, since
        // the next launch shows it again.
        TouchActivity activity = launch().get();
        activity.findViewById(R.id.alive_guide_ok).performClick();
        assertEquals(DpmActiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.alive_guide).getVisibility());

        activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alive_guide).getVisibility());
        // The later button hides the guide for later launches too, so a third launch keeps it
        // GONE.
        activity.findViewById(R.id.alive_guide_later).performClick();
        assertEquals(View.GONE, launch().get().findViewById(R.id.alive_guide).getVisibility());
    }

    @Test
    public void removingAMenuItemTakesItOffTheMenuGrid() {
        DotStart.start();
        LayoutSettingsActivity screen = open(launch().get(), "Menu layout", LayoutSettingsActivity.class);
        // Home is the first item of the default layout. Removing row 0 takes it off the menu, and
        // the reopened menu shows Screenshot but not Home.
        assertEquals(ToggleItem.HOME, screen.menuAdapter.items.get(0));

        screen.menuLayout.getChildAt(0).findViewById(R.id.item_remove).performClick();
        DotStart.idle(100);
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);

        assertTrue(DotStart.menuShown());
        assertNull(DotStart.itemWithText(DotStart.menu().rootLayout, "Home"));
        assertNotNull(DotStart.itemWithText(DotStart.menu().rootLayout, "Screenshot"));
    }

    @Test
    public void gesturePickChangesWhatTheDotTapRuns() {
        // The service's shadow records the global actions performed, which is how the test sees
        // the tap open the notification shade.
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();
        GestureSettingsActivity screen = open(launch().get(), "Gestures", GestureSettingsActivity.class);

        DotStart.itemWithText(screen.getWindow().getDecorView(), "Dot tap").performClick();
        // The label is taken from GestureAction.NOTIFICATION.titleRes, so the pick matches the
        // text the dialog shows in the current locale.
        pick(screen.getString(GestureAction.NOTIFICATION.titleRes));
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void gestureHelpOpensTheVideo() {
        GestureSettingsActivity screen = open(launch().get(), "Gestures", GestureSettingsActivity.class);
        DotStart.itemWithText(screen.getWindow().getDecorView(), "Help").performClick();
        assertEquals("vnd.youtube", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void languagePickShowsTheTextsInThatLanguage() {
        ActivityController<TouchActivity> controller = launch();
        DotStart.itemWithText(controller.get().getWindow().getDecorView(), "Language").performClick();
        // Picking the simplified Chinese entry stores zh-rCN. The open activity then shows its
        // texts in that language, checked here through the dot style entry's translated title.
        pick("简体中文");

        assertEquals("zh-rCN", Settings2.getLang());
        assertNotNull(DotStart.itemWithText(controller.get().getWindow().getDecorView(), "悬浮球样式"));
    }

    @Test
    public void toolbarItemsShowOnTheNotificationAndRunTheirAction() {
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();
        // Robolectric does not start services, so TouchService is built and started here; its last
        // foreground notification carries the toolbar as RemoteViews.
        TouchService touchService = Robolectric.buildService(TouchService.class).create().startCommand(0, 1).get();
        NotificationSettingsActivity editor = open(launch().get(), "Notification toolbar", NotificationSettingsActivity.class);

        // Row 0 of the toolbar editor is set to the notification-shade item through the list
        // dialog.
        editor.list.getChildAt(0).performClick();
        pick(editor.getString(ToggleItem.NOTIFICATION.labelResId));
        Notification notification = shadowOf(touchService).getLastForegroundNotification();
        // Applying the notification's contentView into a FrameLayout gives the real toolbar views,
        // and the first child's content description is the picked item's label.
        ViewGroup toolbar = (ViewGroup) notification.contentView.apply(DotStart.app(), new FrameLayout(DotStart.app()));
        View first = toolbar.getChildAt(0);
        assertEquals(editor.getString(ToggleItem.NOTIFICATION.labelResId), first.getContentDescription());

        first.performClick();
        // The toolbar button's click starts TouchService with ACTION_ITEM. Other queued service
        // starts are skipped, and the intent is delivered to the built service by hand with
        // startId 2.
        Intent started = shadowOf(DotStart.app()).getNextStartedService();
        while (!TouchService.ACTION_ITEM.equals(started.getAction())) {
            started = shadowOf(DotStart.app()).getNextStartedService();
        }
        touchService.onStartCommand(started, 0, 2);
        DotStart.idle(100);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(service).getGlobalActionsPerformed());

        // With show_nc off, the service keeps its foreground notification but drops the toolbar
        // view.
        Settings2.setBoolean("show_nc", false);
        DotStart.idle(100);
        assertNull(shadowOf(touchService).getLastForegroundNotification().contentView);
    }

    @Test
    public void shareSendsTheStoreLinkToThePickedApp() {
        // A single target handles text/plain ACTION_SEND. Dialog item 0 picks it, and the sent
        // text is the store page link built from the app's own package name.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(DotStart.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        TouchActivity activity = launch().get();

        DotStart.itemWithText(activity.getWindow().getDecorView(), "Share the app").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotSettingsCutBothBars() {
        // Picking Window&Navigation bar under Auto crop stores 6 in cap_auto_crop, the value
        // ScreenshotTest's auto-crop test sets.
        Activity screen = open(launch().get(), "Screenshot settings", ScreenshotSettingsActivity.class);
        DotStart.itemWithText(screen.getWindow().getDecorView(), "Auto crop").performClick();
        pick("Window&Navigation bar");
        assertEquals(6, Prefs.getInt("cap_auto_crop", 0));
    }

    @Test
    public void launcherOpensTheGalleryAndTheAutoClickHelp() {
        TouchActivity activity = launch().get();
        // open asserts that each entry starts its screen, so these two calls are the test's
        // checks; both read the same launcher's queue in order.
        open(activity, "My captures", GalleryActivity.class);
        open(activity, "Auto clicker", AutoClickActivity.class);
    }

    @Test
    public void hiddenAssistantComesBackThroughTheOptionsMenu() {
        TouchActivity activity = launch().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        // A long press on the assistant row asks to hide it, and confirming hides the view and
        // sets the hide flag. The options menu item menu_assistant_show then undoes both.
        settings.assistantView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DotStart.idle(100);
        assertEquals(View.GONE, settings.assistantView.getVisibility());
        assertTrue(Settings2.isAssistantHide());

        shadowOf(activity).clickMenuItem(R.id.menu_assistant_show);
        assertEquals(View.VISIBLE, settings.assistantView.getVisibility());
        assertFalse(Settings2.isAssistantHide());
    }

    @Test
    public void bootStartsTheServiceOnlyWithStartOnBootOn() {
        // Drains every service start queued during process start-up, so the later null check sees
        // only what the boot broadcast starts; getNextStartedService removes each intent it
        // returns.
        while (shadowOf(DotStart.app()).getNextStartedService() != null) {
            // what the start-up itself started
        }
        Settings2.setBoolean("auto_run_enabled", false);
        // With auto_run_enabled off, BOOT_COMPLETED starts no service.
        DotStart.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        DotStart.idle(100);
        assertNull(shadowOf(DotStart.app()).getNextStartedService());

        Settings2.setBoolean("auto_run_enabled", true);
        // With it on, the same broadcast starts TouchService.
        DotStart.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        DotStart.idle(100);
        assertEquals(TouchService.class.getName(), shadowOf(DotStart.app()).getNextStartedService().getComponent().getClassName());
    }
}
