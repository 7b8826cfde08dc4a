/*
 * Checks that the gallery lists only the image files of the app's screenshot folder, newest first
 * by last-modified time, and that tapping a tile starts SimpleImageViewerActivity. The files are
 * made empty with fixed timestamps, and a newer text file must be left out. The list fills
 * asynchronously, so the test polls the adapter before laying out the grid and reading each tile's
 * tag.
 */
package com.beyondsw.touchmaster.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.capture.popup.CaptureUtils;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Creates an empty file, making parent folders as needed, and sets its modified time; the
     * gallery's order rests on this time.
     */
    static File capture(String dir, String name, long time) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(time);
        return file;
    }

    @Test
    public void galleryListsTheAppsScreenshotsNewestFirstAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String shots = CaptureUtils.getScreenShotDirectory();
        File older = capture(shots, "touchmaster_1.png", 1_000_000L);
        File newer = capture(shots, "touchmaster_2.jpeg", 2_000_000L);
        // The text file has the newest time (3,000,000), so if it were listed it would come first
        // and the order assertion would fail.
        capture(shots, "notes.txt", 3_000_000L);

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = gallery.mGridRecyclerView;
        // Up to 100 rounds of a 20 ms sleep plus 100 ms of main-looper time, stopping once two
        // items are present; if they never arrive, the loop ends and the assertion below fails.
        for (int i = 0; i < 100 && gallery.adapter.getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A manual measure and a 480×800 layout make the RecyclerView create child views; without
        // it getChildCount is 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each tile's tag holds its file's absolute path, which is what the expected list
            // holds.
            shown.add(grid.getChildAt(i).getTag());
        }
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), shown);

        grid.getChildAt(0).performClick();
        assertEquals(SimpleImageViewerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
