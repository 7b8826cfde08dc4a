package com.beyondsw.touchmaster.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens the screenshot editor as the screenshot flow does (the captured bitmap in
 * MediaSessionCompat.lastCapture, then CapEditActivity.start) or as the preview popup does (a file path),
 * and drives it with taps and drags on the views a user sees.
 */
final class EditStart {
    private EditStart() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen-sized capture with a fine two-colour checker, so that a mosaic changes it. */
    static Bitmap capture() {
        android.graphics.Point size = app.screen.ScreenUtils.getRealDisplaySize(app());
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                bitmap.setPixel(x, y, ((x / 2 + y / 2) % 2 == 0) ? 0xFF2196F3 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /** The screenshot flow: the bitmap is left in MediaSessionCompat.lastCapture and the editor started. */
    static CapEditActivity fromCapture(Bitmap bitmap) {
        ValueAnimator.setDurationScale(0);
        MediaSessionCompat.lastCapture = bitmap;
        CapEditActivity.start(app(), 0);
        return open();
    }

    /** The preview popup's edit button. */
    static CapEditActivity fromFile(String path) {
        ValueAnimator.setDurationScale(0);
        CapEditActivity.start(app(), path, false);
        return open();
    }

    private static CapEditActivity open() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        CapEditActivity activity = Robolectric.buildActivity(CapEditActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the background work (load, pixelate, crop) has reported. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A finger drag over the editor's window, between two points of the image (its pixels). */
    static void drag(CapEditActivity activity, float x0, float y0, float x1, float y1) {
        float[] p = {x0, y0, x1, y1};
        activity.doodleView.imageMatrix.mapPoints(p);
        View root = activity.editorRoot;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        for (int i = 1; i <= 10; i++) {
            float x = p[0] + (p[2] - p[0]) * i / 10;
            float y = p[1] + (p[3] - p[1]) * i / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, p[2], p[3], 0));
        idle(10);
    }
}
