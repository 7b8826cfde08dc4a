/*
 * The front camera's picture in a small floating window above the screen, opened from the
 * recording arc menu so the user appears in the recording. A tap on it closes it; stopping the
 * recording closes it too (ScreenRecordManager.stopRecording).
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import floatwindow.FloatWindow;

/**
 * Only one preview exists at a time, kept in instance; dismiss clears it, so the next
 * showCameraPreview builds a new window.
 */
public class CameraPreview extends FloatWindow implements SurfaceHolder.Callback, View.OnClickListener {
    public static CameraPreview instance;
    public Camera camera;

    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * Reuses the window that is already open, if there is one. A new window is built on the
     * application context rather than on the caller's.
     */
    public static void showCameraPreview(Context context) {
        if (instance == null) {
            instance = new CameraPreview(context.getApplicationContext());
        }
        instance.show();
    }

    @Override
    public View createView(Context context) {
        // The camera is opened only once the surface exists (surfaceCreated) and released when the
        // surface is destroyed, so it is held only while the window has a surface.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        return surfaceView;
    }

    @Override
    public int getWidth2() {
        // 120 by 160 dp in pixels: at density 2.0 the window is 240 by 320 px.
        return Math.round(120 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getHeight2() {
        return Math.round(160 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.END;
    }

    @Override
    public boolean isKeyEnabled() {
        return false;
    }

    @Override
    public int getFlags() {
        // Not focusable and not touch modal, so touches outside the small window reach what lies
        // below it, and the window takes no key input.
        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    /**
     * Opens the first front-facing camera, or camera 0 when there is none.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stays 0 when no camera reports CAMERA_FACING_FRONT, for example on a device that has
        // only a back camera.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Throwable e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Clears camera after releasing it, so a second call, such as surfaceDestroyed after dismiss,
     * does nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The camera is released before the window is removed; instance is cleared last, so
        // showCameraPreview then builds a fresh window.
        releaseCamera();
        super.dismiss();
        instance = null;
    }
}
