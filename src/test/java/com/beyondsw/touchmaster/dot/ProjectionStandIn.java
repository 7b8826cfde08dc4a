package com.beyondsw.touchmaster.dot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import app.screen.ScreenUtils;

/**
 * Stand-in for what the device supplies to a screen capture and Robolectric lacks: a projection
 * that mirrors the screen. The manager makes a projection only from a granted consent; the
 * projection's virtual display draws one frame of the screen into the given surface: the status
 * bar (STATUS) at the top, the navigation bar (NAV) at the bottom, the app's overlay windows at
 * their places on white between them. It draws through a hardware canvas, the one whose pixels
 * Robolectric's image reader hands on (with red and blue swapped, so the bars are grey).
 */
public final class ProjectionStandIn {
    public static final int STATUS = Color.rgb(30, 30, 30);
    public static final int NAV = Color.rgb(90, 90, 90);

    private ProjectionStandIn() {
    }

    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ReflectionHelpers.ClassParameter.from(IMediaProjection.class, null));
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            Context app = RuntimeEnvironment.getApplication();
            Canvas canvas = surface.lockHardwareCanvas();
            canvas.drawColor(Color.WHITE);
            for (View window : DotStart.windows()) {
                if (window.getVisibility() == View.VISIBLE && window.getWidth() > 0) {
                    int[] at = new int[2];
                    window.getLocationOnScreen(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    window.draw(canvas);
                    canvas.restore();
                }
            }
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(STATUS);
            canvas.drawRect(0, 0, width, ScreenUtils.getStatusBarHeight(app), paint);
            paint.setColor(NAV);
            canvas.drawRect(0, height - ScreenUtils.getNavigationBarHeight(app), width, height, paint);
            surface.unlockCanvasAndPost(canvas);
            DisplayManager dm = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
            return dm.createVirtualDisplay(name, width, height, dpi, surface, 0);
        }

        @Implementation
        protected void stop() {
        }
    }
}
