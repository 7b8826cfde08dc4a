/*
 * Exercises the screenshot editor CapEditActivity through EditStart, which opens it from an
 * in-memory capture or from a file and drives it with taps and drags in image pixels. The tests
 * cover a crop preset with a frame drag, a pen stroke with undo and redo, the mosaic brush,
 * saving, sharing, the details dialog, loading a large file or one that is not an image, and the
 * exit question with its never-ask box. Native graphics mode makes drawn pixels real, so the
 * bitmaps can be read back. Loading, pixelating and saving report back later, so the tests wait on
 * fields such as imagePath.
 */
package com.beyondsw.touchmaster.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import app.image.crop.ViewIds;
import app.resource.ids.PrefsBroadcaster;
import app.screen.ScreenUtils;
import app.ui.model.ImageResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapEditActivityTest {

    @Before
    public void setUp() {
        // Shared preferences are wiped before each test, so a ticked never-ask box or a tool
        // setting from an earlier test does not carry over; commit writes at once.
        PrefsBroadcaster.prefs.edit().clear().commit();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(EditStart.app()).getLatestPopupWindow();
    }

    /** Picks the pen and closes its settings, as a user does before drawing. */
    private static void pickPen(CapEditActivity a) {
        // Choosing the pen opens its settings popup. Dismissing it and idling 300 ms lets it
        // close, so the drag that follows reaches the image.
        a.findViewById(ViewIds.menu_doodle).performClick();
        PopupWindow settings = latestPopup();
        assertTrue(settings.isShowing());
        settings.dismiss();
        EditStart.idle(300);
    }

    private static void save(CapEditActivity a) throws InterruptedException {
        // Clearing imagePath lets the wait tell the new save apart from the path of an earlier
        // one.
        a.imagePath = null;
        a.findViewById(ViewIds.top_menu_save).performClick();
        EditStart.waitFor(() -> a.imagePath != null);
    }

    @Test
    public void cropPresetAndFrameDragCutTheSavedImage() throws Exception {
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());
        assertTrue(a.defaultToolButton.isSelected());
        a.findViewById(ViewIds.menu_crop).performClick();
        ListView presets = (ListView) a.cropPopup.getContentView();
        // Picking a preset closes the popup, which the next line checks.
        presets.performItemClick(null, 3, 3); // without both bars
        assertFalse(a.cropPopup.isShowing());
        EditStart.idle(300);
        EditStart.drag(a, 0, 200, 40, 200); // the frame's left edge, 40 px in
        save(a);

        Bitmap saved = BitmapFactory.decodeFile(a.imagePath);
        // The height loses the status and navigation bars, and the width loses the 40 px the left
        // edge moved; on a 320 px wide screen, for example, the saved width is 280.
        int cut = ScreenUtils.getStatusBarHeight(a) + ScreenUtils.getNavigationBarHeight(a);
        // If both bar heights were 0, the height check could not tell the preset had any effect.
        assertTrue(cut > 0);
        assertEquals(a.screenWidth - 40, saved.getWidth());
        assertEquals(a.screenHeight - cut, saved.getHeight());
    }

    @Test
    public void penStrokeThenUndoAndRedoChangeAndRestoreThePixels() {
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());
        pickPen(a);
        Bitmap before = a.doodleView.getEditedBitmap();
        EditStart.drag(a, 50, 100, 250, 100);
        Bitmap drawn = a.doodleView.getEditedBitmap();
        // The stroke runs from (50,100) to (250,100) in image pixels, so (150,100) lies in its
        // middle; red comes from the pen settings after the preferences are wiped.
        assertEquals(Color.RED, drawn.getPixel(150, 100));
        assertTrue(a.undoButton.isEnabled());
        assertFalse(a.redoButton.isEnabled());

        a.undoButton.performClick();
        // sameAs compares pixels: undo restores the bitmap from before the only stroke and then
        // disables itself, while redo brings back the drawn one.
        assertTrue(a.doodleView.getEditedBitmap().sameAs(before));
        assertFalse(a.undoButton.isEnabled());
        a.redoButton.performClick();
        assertTrue(a.doodleView.getEditedBitmap().sameAs(drawn));
    }

    @Test
    public void mosaicChangesThePixelsOfTheChosenAreaOnly() throws Exception {
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());
        a.findViewById(ViewIds.menu_mosaic).performClick();
        PopupWindow menu = latestPopup();
        ((SeekBar) menu.getContentView().findViewById(ViewIds.size_bar)).setProgress(10);
        EditStart.idle(10);
        assertTrue(a.doodleView.mosaicPreviewShow);
        assertEquals(20, a.doodleView.getMosaicPreViewAmount());
        menu.dismiss();
        EditStart.idle(300);
        assertFalse(a.doodleView.mosaicPreviewShow);
        assertEquals(20, a.doodleView.getMosaicSize());
        // The pixelated bitmap is built in the background, so the test waits for it before
        // dragging.
        EditStart.waitFor(() -> a.doodleView.mosaicBitmap != null);

        Bitmap before = a.doodleView.getEditedBitmap();
        EditStart.drag(a, 60, 200, 240, 200);
        Bitmap after = a.doodleView.getEditedBitmap();
        int inside = 0;
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    // the brush is twice the mosaic size wide, with round ends
                    assertTrue(x + "," + y, Math.abs(y - 200) <= 22 && x >= 36 && x <= 264);
                    inside++;
                }
            }
        }
        // A floor of 180 × 30 = 5400 changed pixels, the stroke length times 30 rows, shows the
        // mosaic really changed the 2 px checker under the brush.
        assertTrue(inside > 180 * 30);
    }

    /**
     * EventBus subscriber that keeps the last ImageResult posted while it is registered.
     */
    public static class ResultCatcher {
        ImageResult result;

        @Subscribe
        public void onResult(ImageResult r) {
            result = r;
        }
    }

    @Test
    public void saveWritesTheEditedImageToTheScreenShotFolder() throws Exception {
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());
        pickPen(a);
        EditStart.drag(a, 50, 100, 250, 100);
        assertTrue(a.hasEdits);
        ResultCatcher catcher = new ResultCatcher();
        EventBus.getDefault().register(catcher);
        try {
            save(a);
        } finally {
            // Unregistering in finally keeps the catcher off the default bus for later tests, even
            // when the save fails.
            EventBus.getDefault().unregister(catcher);
        }

        File file = new File(a.imagePath);
        assertEquals("ScreenShot", file.getParentFile().getName());
        int pixel = BitmapFactory.decodeFile(a.imagePath).getPixel(150, 100);
        // The colour is checked by ranges rather than as exact red, because the pixel is read back
        // from the encoded file.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        assertEquals(a.imagePath, catcher.result.path);
        // A save clears the edit flag, so leaving afterwards would not ask.
        assertFalse(a.hasEdits);
    }

    @Test
    public void sharePickSavesTheEditAndSendsItToTheTarget() throws Exception {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.ShareActivity";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.example.chat";
        target.nonLocalizedLabel = "Chat";
        shadowOf(EditStart.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());

        a.findViewById(ViewIds.top_menu_share).performClick();
        // The mask dims the editor while the share popup shows; after 400 ms of idling it is off
        // again.
        assertTrue(a.maskView.dimEnabled);
        PopupWindow share = latestPopup();
        ListView list = (ListView) share.getContentView().findViewById(ViewIds.list);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Picking the target saves the edit first, and the send intent only follows once the path
        // is set.
        EditStart.waitFor(() -> a.imagePath != null);
        assertFalse(share.isShowing());

        Intent sent = shadowOf(EditStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        EditStart.idle(400);
        assertFalse(a.maskView.dimEnabled);
        // androidx FileProvider keeps the storage roots it first saw for the whole process; each
        // test has a storage folder of its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Test
    public void detailsShowTheOpenedFile() throws Exception {
        File file = new File(EditStart.app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            EditStart.capture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CapEditActivity a = EditStart.fromFile(file.getAbsolutePath());
        EditStart.waitFor(() -> a.doodleView.bitmap != null);
        // The capture is screen-sized, so the loaded bitmap's width equals the screen width.
        assertEquals(a.screenWidth, a.doodleView.bitmap.getWidth());

        a.findViewById(ViewIds.info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(file.getAbsolutePath(), ((TextView) dialog.findViewById(ViewIds.path)).getText().toString());
        assertEquals("image/png", ((TextView) dialog.findViewById(ViewIds.type)).getText().toString());
        // The resolution is shown as width "x" height.
        assertEquals(a.screenWidth + "x" + a.screenHeight,
                ((TextView) dialog.findViewById(ViewIds.resolution)).getText().toString());
    }

    @Test
    public void anOpenedFileShownSmallerIsSavedAtItsFullSize() throws Exception {
        Bitmap big = Bitmap.createScaledBitmap(EditStart.capture(), 640, 940, false);
        File file = new File(EditStart.app().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CapEditActivity a = EditStart.fromFile(file.getAbsolutePath());
        EditStart.waitFor(() -> a.doodleView.bitmap != null);
        // The 640 px wide file is shown at half scale, 320 px.
        assertEquals(320, a.doodleView.bitmap.getWidth());
        pickPen(a);
        // The drag's points are in the shown bitmap's pixels, so (50,100)–(250,100) lands at
        // (100,200)–(500,200) in the full image, and (300,200) lies on the stroke.
        EditStart.drag(a, 50, 100, 250, 100);
        save(a);

        Bitmap saved = BitmapFactory.decodeFile(a.imagePath);
        assertEquals(640, saved.getWidth());
        assertEquals(940, saved.getHeight());
        int pixel = saved.getPixel(300, 200);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void aFileThatIsNoImageClosesTheEditor() throws Exception {
        File file = new File(EditStart.app().getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        CapEditActivity a = EditStart.fromFile(file.getAbsolutePath());
        EditStart.waitFor(a::isFinishing);
        // Bytes that do not decode as an image make the editor finish without setting a bitmap.
        assertNull(a.doodleView.bitmap);
    }

    @Test
    public void exitAsksUntilNeverAskIsTicked() {
        CapEditActivity a = EditStart.fromCapture(EditStart.capture());
        a.onBackPressed();
        // With nothing edited, back finishes the editor without showing a dialog.
        assertTrue(a.isFinishing()); // nothing edited: no question

        a = EditStart.fromCapture(EditStart.capture());
        pickPen(a);
        EditStart.drag(a, 50, 100, 250, 100);
        a.onBackPressed();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        EditStart.idle(300);
        assertFalse(a.isFinishing());
        // The negative button keeps the editor open and takes the mask's touch block off again.
        assertFalse(a.maskView.blockEnabled);

        a.onBackPressed();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Each question is a new dialog, not the one shown before.
        assertNotEquals(first, second);
        ((CheckBox) second.findViewById(android.R.id.checkbox)).performClick();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditStart.idle(300);
        assertTrue(a.isFinishing());

        a = EditStart.fromCapture(EditStart.capture());
        pickPen(a);
        EditStart.drag(a, 50, 100, 250, 100);
        a.onBackPressed();
        // Ticking never-ask before the positive button stores the choice, so a new editor with
        // edits finishes on back and shows no new dialog: the latest dialog is still the second
        // one.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(a.isFinishing());
    }
}
