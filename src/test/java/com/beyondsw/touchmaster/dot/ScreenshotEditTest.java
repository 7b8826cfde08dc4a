/*
 * Drives a capture from the dot's menu into CapEditActivity under Robolectric with native
 * graphics, with the projection manager and projection shadowed by the ProjectionStandIn classes.
 * setUp clears the static state the capture flow reads, which is the consent field and the
 * PopupManager singleton's context and popup, so nothing from an earlier test leaks in. Each test
 * captures through ScreenshotTest.shootFromMenu. It then starts the activity the app asked for
 * with ScreenshotTest.startNext and checks the editor's bitmap and image path.
 */
package com.beyondsw.touchmaster.dot;

import static com.beyondsw.touchmaster.dot.ScreenshotTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.ListView;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;
import com.beyondsw.touchmaster.screenshot.CapSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.capture.popup.CaptureUtils;
import app.capture.popup.CapturePopup;
import app.capture.popup.PopupManager;
import app.image.crop.ViewIds;
import app.prefs.Settings2;
import app.screen.ScreenUtils;

/** The editor as the screenshot flow opens it: the edit action, and the preview popup's edit button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ProjectionStandIn.Manager.class, ProjectionStandIn.Projection.class})
public class ScreenshotEditTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // Cleared so a consent from an earlier test does not carry over; shootFromMenu answers a
        // consent request only when the app starts one.
        MediaSessionCompat.captureConsent = null;
        PopupManager.Holder.instance.appContext = DotStart.app();
        // Tests read this singleton field as the popup of their own capture, so any earlier one is
        // dropped first.
        PopupManager.Holder.instance.popup = null;
    }

    /** Picks Screenshot in the menu and grants the consent; the capture runs to its page. */
    private static void captureFromMenu() throws Exception {
        DotStart.start();
        ScreenshotTest.shootFromMenu();
    }

    // Polls up to 500 rounds of a 10 ms sleep plus DotStart.idle(10), about 5 s in all, and then
    // asserts once more so a condition that never holds fails the test.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            DotStart.idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void editActionOpensTheCaptureAndSavesTheCroppedEdit() throws Exception {
        // With this action set, the capture opens the editor instead of the save page, which is
        // what startNext(CapEditActivity.class) below requires.
        Settings2.setInt("cap_action", 3);
        captureFromMenu();
        CapEditActivity editor = startNext(CapEditActivity.class);
        DotStart.idle(500);
        Point screen = ScreenUtils.getRealDisplaySize(DotStart.app());
        // The editor holds the whole frame at the real display size, and a pixel on row 1 at mid
        // width has the ProjectionStandIn.STATUS colour.
        assertEquals(screen.x, editor.doodleView.bitmap.getWidth());
        assertEquals(screen.y, editor.doodleView.bitmap.getHeight());
        assertEquals(ProjectionStandIn.STATUS, editor.doodleView.bitmap.getPixel(screen.x / 2, 1));
        assertTrue(DotStart.dot().isAttached());
        File dir = CaptureUtils.getCaptureDirFile(DotStart.app());
        assertTrue(!dir.exists() || dir.list().length == 0); // the flow's own save was called off

        // The crop list is reached through the popup that the crop menu button shows, so the
        // button is clicked first.
        editor.findViewById(ViewIds.menu_crop).performClick();
        ((ListView) editor.cropPopup.getContentView()).performItemClick(null, 1, 1); // without status bar
        editor.findViewById(ViewIds.top_menu_save).performClick();
        // Saving finishes later than the click, and imagePath is set once it does, so the file is
        // only read after the wait.
        waitFor(() -> editor.imagePath != null);
        Bitmap saved = BitmapFactory.decodeByteArray(java.nio.file.Files.readAllBytes(new File(editor.imagePath).toPath()),
                0, (int) new File(editor.imagePath).length());
        // The crop drops the status bar rows: a 1920 px screen with a 63 px bar gives an image
        // 1857 px high.
        assertEquals(screen.y - ScreenUtils.getStatusBarHeight(editor), saved.getHeight());
        assertEquals(dir, new File(editor.imagePath).getParentFile());
    }

    @Test
    public void previewPopupEditOpensTheSavedFile() throws Exception {
        captureFromMenu();
        // Without the edit action, the capture goes to CapSaveActivity, which writes the file and
        // shows the preview popup.
        startNext(CapSaveActivity.class);
        CapturePopup popup = PopupManager.Holder.instance.popup;
        waitFor(() -> new File(popup.filePath).isFile());
        DotStart.idle(600);

        // The popup's title layout acts as its edit button.
        popup.actionLayout.findViewById(com.ss.squarehome2.R.id.layout_title).performClick();
        CapEditActivity editor = startNext(CapEditActivity.class);
        // lastCapture is null, so the editor's image can only come from the saved file, which the
        // path check then confirms.
        assertNull(MediaSessionCompat.lastCapture);
        waitFor(() -> editor.doodleView.bitmap != null);
        assertEquals(popup.filePath, editor.imagePath);
    }
}
