/*
 * Checks the local media picker end to end. Two images are added to the device's media store, with
 * new.jpg taken later than old.jpg. The test opens LocalMediaPickerActivity with image options and
 * waits until the adapter holds both rows. It lays out the grid, taps the first cell and checks
 * that the result returns new.jpg's file Uri and its 800×600 size.
 */
package com.beyondsw.lib.common.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.device.MediaStoreDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.mediapicker.model.MediaObject;
import app.mediapicker.model.PickerOptions;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaPickerTest {

    @Test
    public void pickerListsTheImagesNewestFirstAndReturnsTheTappedOne() throws Exception {
        MediaStoreDevice store = MediaStoreDevice.install();
        store.add("images", MediaStore.Images.Media._ID, 1, MediaStore.Images.Media.DATA, "/sdcard/DCIM/old.jpg",
                MediaStore.Images.Media.DATE_TAKEN, 1000L, MediaStore.Images.Media.WIDTH, 640, MediaStore.Images.Media.HEIGHT, 480);
        store.add("images", MediaStore.Images.Media._ID, 2, MediaStore.Images.Media.DATA, "/sdcard/DCIM/new.jpg",
                MediaStore.Images.Media.DATE_TAKEN, 2000L, MediaStore.Images.Media.WIDTH, 800, MediaStore.Images.Media.HEIGHT, 600);
        PickerOptions options = new PickerOptions();
        options.mediaType = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMediaPickerActivity.class)
                .putExtra(LocalMediaPickerActivity.EXTRA_OPTIONS, options);
        LocalMediaPickerActivity picker = Robolectric.buildActivity(LocalMediaPickerActivity.class, intent).setup().get();
        RecyclerView grid = picker.mediaGrid;
        // Loading runs off the main thread, so each pass sleeps 20 ms of real time, then idles 100
        // ms of looper time to deliver results; it stops once both rows are in, after at most 100
        // passes.
        for (int i = 0; i < 100 && picker.mediaAdapter.getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // measure with 0, 0 (unspecified) and then layout at 480×800 creates the child views,
        // which is what lets getChildAt(0) return a cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        // The first cell is the newest image, so the tap should pick new.jpg.
        grid.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/new.jpg")), shadow.getResultIntent().getData());
        MediaObject picked = shadow.getResultIntent().<MediaObject>getParcelableArrayListExtra(LocalMediaPickerActivity.EXTRA_DATA).get(0);
        // 800×600 matches only the row with id 2, which confirms that the object's size came from
        // the tapped row.
        assertEquals(800, picked.width);
        assertEquals(600, picked.height);
    }
}
