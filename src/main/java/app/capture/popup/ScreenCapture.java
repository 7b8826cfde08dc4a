/*
 * Takes one screenshot at a time. startCapture either launches CapReqActivity to obtain a
 * projection result or calls startProjection, which mirrors the display into a one-frame
 * ImageReader through a virtual display. The first frame goes through ImageListener and
 * DelayedImageTask into processImage. processImage works out the crop and hands the Image to a
 * BitmapCropper thread, whose onBitmapReady callback opens the save, share or edit page. The
 * reader, display, projection, rotation and processing flag are shared singleton state. Delayed
 * main-thread runnables act as fallbacks that EventBus events cancel when the expected page
 * appears in time.
 */
package app.capture.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.lib.cap.screenshot.CapSaveService;
import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.screenshot.CapEditActivity;
import com.beyondsw.touchmaster.screenshot.CapReqActivity;
import com.beyondsw.touchmaster.screenshot.CapSaveActivity;
import com.beyondsw.touchmaster.screenshot.CapShareActivity;
import com.beyondsw.touchmaster.screenshot.ProjectionService;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.ss.squarehome2.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.app.NotificationCompat;

import app.ui.model.ImageResult;
import app.image.crop.BitmapCropper;
import app.screen.ScreenUtils;
import app.share.ShareUtils;
import app.billing.BillingManager;
import app.navbar.TouchDotController;
import app.analytics.FirebaseTracker;
import app.analytics.GuideHelper;
import app.startup.NotificationHelper;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.screenrecord.ScreenRecordManager;
import floatwindow.DeviceFlags;
import app.capture.popup.event.BitmapReadyEvent;
import app.capture.popup.event.CapPageShowEvent;
import app.capture.popup.event.ProjectionStartEvent;
import app.capture.popup.event.CapReqEvent;
import app.capture.popup.event.CapReqStartEvent;
import ads.AdConfig;
import init.AdNetworkInitListener;
import placements.AdCache;
import placements.CapNativeAdListener;

public class ScreenCapture implements BitmapCropper.BitmapCallback {
    public VirtualDisplay virtualDisplay;
    public int densityDpi;
    public MediaProjectionManager projectionManager;
    /**
     * The real display size is sorted once at construction, so the width and height for either
     * orientation can be picked without querying again; 1080x2340 gives shortSide 1080 and
     * longSide 2340.
     */
    public int longSide;
    public int shortSide;
    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public Handler mainHandler;
    /**
     * Recorded by startCapture. processImage and saveCapture compare it with the current display
     * rotation and abort the capture on any mismatch.
     */
    public volatile int rotation;
    public BitmapCropper cropper;
    /**
     * Cleared by startCapture and set by ImageListener on the first frame, so later frames from
     * the same reader are ignored until the next capture.
     */
    public volatile boolean processing;


    /**
     * The holder class creates the singleton on first access to INSTANCE, so the constructor's
     * event registration and display queries happen at that moment.
     */
    public static class InstanceHolder {
        public static final ScreenCapture INSTANCE = new ScreenCapture();
    }

    private ScreenCapture() {
        EventBus.getDefault().register(this);
        mainHandler = new Handler(Looper.getMainLooper());
        projectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        Point point = ScreenUtils.getRealDisplaySize(getContext());
        int w = point.x;
        int h = point.y;
        if (w > h) {
            shortSide = h;
            longSide = w;
        } else {
            shortSide = w;
            longSide = h;
        }
    }

    public final Context getContext() {
        return TouchApp.instance;
    }

    /**
     * Called by BitmapCropper when cropping ends; a null bitmap counts as a failure. Resources are
     * released after saveCapture has started the chosen page, and a second release does nothing
     * because each field is nulled once closed.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap, Bundle b) {
        EventBus.getDefault().post(new BitmapReadyEvent());
        // Stored here so that saveAndShowRunnable can read the bitmap when it runs later.
        MediaSessionCompat.lastCapture = bitmap;
        try {
            if (bitmap != null) {
                saveCapture(b);
            } else {
                TouchDotController.getInstance().hideDot();
                GuideHelper.logScreenshotError(7);
            }
            releaseResources();
        } catch (Throwable t) {
            MediaSessionCompat.logError("buildBitmap failed", t);
            TouchDotController.getInstance().hideDot();
            GuideHelper.logScreenshotError(8);
        }
    }

    public final void processImage(ImageReader reader, Bundle bundle) {
        // If the screen rotated since startCapture, the frame no longer matches the reader size
        // chosen for the old orientation, so the capture is dropped.
        if (ScreenUtils.getDisplayRotation(getContext()) != rotation) {
            failCapture(4);
            return;
        }

        Image image = null;
        try {
            // The reader holds at most one image, so this returns the single mirrored frame or
            // null.
            image = reader.acquireLatestImage();
            if (image != null) {
                int width = getCaptureWidth();
                int height = getCaptureHeight();
                int stHeight = 0;
                int navHeight = 0;
                if (BillingManager.getInstance().hasAnyVip()) {
                    // 位 2 裁掉状态栏，位 4 裁掉导航栏
                    int cropMode = CaptureUtils.getAutoCropMode();
                    // Cropping applies only to VIP users. Status bar rows are removed unless
                    // TouchDotController reports isAtTop.
                    if ((cropMode & 2) != 0 && !TouchDotController.getInstance().isAtTop()) {
                        stHeight = ScreenUtils.getStatusBarHeight(getContext());
                        MediaSessionCompat.logDebug("captureBitmap stHeight=" + stHeight);
                        height -= stHeight;
                    }
                    if ((cropMode & 4) != 0 && !TouchDotController.getInstance().isInFullscreen()) {
                        int statusHeight = ScreenUtils.getStatusBarHeight(getContext());
                        int realScreenHeight = ScreenUtils.getRealDisplaySize(getContext()).y;
                        int screenHeight = ScreenUtils.getScreenHeight(getContext());
                        int navHeightReal = ScreenUtils.getNavigationBarHeight(getContext());
                        // The navigation bar is counted only when status bar plus app height falls
                        // short of the real height. For example, 63 + 2151 = 2214 against 2340
                        // gives navHeight 126, so a 2340 portrait height becomes 2340 - 63 - 126 =
                        // 2151.
                        if ((statusHeight + screenHeight) != realScreenHeight) {
                            navHeight = navHeightReal;
                        }
                        MediaSessionCompat.logDebug("captureBitmap ,navHeight=" + navHeight + ",screenHeight=" + realScreenHeight + ",appHeight=" + screenHeight);
                        height -= navHeight;
                    }
                }
                // The crop starts at x 0 and y stHeight, so the status bar cut removes top rows
                // while the navigation cut only shortens the height at the bottom.
                cropper = new BitmapCropper(image, width, height, 0, stHeight, this, bundle);
                cropper.start();
            } else {
                failCapture(5);
            }
        } catch (Throwable t) {
            MediaSessionCompat.logDebug("onImageAvailable error");
            if (image != null) {
                image.close();
            }
            failCapture(6);
        }
    }

    public final void saveCapture(final Bundle b) {
        if (rotation != ScreenUtils.getDisplayRotation(getContext())) {
            releaseResources();
            TouchDotController.getInstance().hideDot();
            return;
        }
        // The action comes from the bundle if one was passed, otherwise from the saved setting;
        // any value other than 1 to 3 opens no page.
        int action = (b != null) ? b.getInt("action") : Settings2.getCapAction();
        switch (action) {
            case 1:
                CapSaveActivity.start(getContext(), rotation);
                FirebaseTracker.logEvent("cap_success_save", null);
                break;
            case 2:
                CapShareActivity.start(getContext(), rotation);
                FirebaseTracker.logEvent("cap_success_share", null);
                break;
            case 3:
                CapEditActivity.start(getContext(), rotation);
                FirebaseTracker.logEvent("cap_success_Edit", null);
                break;
        }
        // The posted runnable is a fallback. handleCapPageShowEvent removes it when a capture page
        // reports it is showing, so the bitmap is saved directly only if no page appears within
        // 200 ms.
        if (DeviceFlags.canShowOverlay()) {
            mainHandler.postDelayed(saveAndShowRunnable, 200L);
        } else {
            mainHandler.postDelayed(cleanupRunnable, 200L);
        }

        // The screenshot counter is bumped for every capture that reaches this point, whatever the
        // action.
        int cnt = Settings2.getScreenshotCount();
        Settings2.setInt("screenshot_cnt", cnt + 1);
    }

    public void startCapture(Bundle bundle) {
        // A native ad is preloaded only for the save action.
        if (Settings2.getCapAction() == 1) {
            TouchApp app = TouchApp.instance;
            // Loads only when ads are enabled and initialised, the popup ad is switched on, there
            // is no unused cached ad and no load is in flight. The loading flag is set before
            // loadAd so overlapping captures do not start a second load.
            if (AdConfig.canShowAdDefault() && AdNetworkInitListener.initialized
                    && AdConfig.getInt("cap_pop_ad_open", 1) != 0
                    && (AdCache.getCapNativeAd() == null || AdCache.capFlag) && !AdCache.capLoading) {
                AdCache.capLoading = true;
                NativeAdBase base = new NativeAd(app, "YOUR_FB_PLACEMENT_ID");
                base.setAdListener(new CapNativeAdListener("cap_result_native"));
                base.loadAd();
            }
        }
        FirebaseTracker.logEvent("cap", null);
        // Rotation and the processing flag are reset for every new capture before any frame can
        // arrive.
        rotation = ScreenUtils.getDisplayRotation(getContext());
        processing = false;
        // Without a stored result from handleCapReqEvent, permission is requested first.
        // errorDialogRunnable shows the failure overlay unless CapReqStartEvent cancels it within
        // 200 ms.
        if (MediaSessionCompat.captureConsent == null) {
            CapReqActivity.start(getContext(), bundle);
            if (DeviceFlags.canShowOverlay()) {
                mainHandler.postDelayed(errorDialogRunnable, 200L);
            } else {
                mainHandler.postDelayed(cleanupRunnable, 200L);
            }
        } else if (ScreenRecordManager.SingletonHolder.INSTANCE.isActive()) {
            // A recording holds its projection and the projection's foreground service.
            startProjection(bundle);
        } else {
            // The stored consent becomes a projection only once the projection's foreground
            // service runs, which hands it back as a CapReqEvent.
            ProjectionService.start(getContext(), 1, MediaSessionCompat.captureConsent, bundle);
        }
    }

    /**
     * In landscape the long side is the width; a 1080x2340 screen gives 2340 wide by 1080 high.
     */
    public final int getCaptureWidth() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return longSide;
        } else {
            return shortSide;
        }
    }

    public final int getCaptureHeight() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return shortSide;
        } else {
            return longSide;
        }
    }

    /**
     * Synchronized with createVirtualDisplay and releaseResources so the reader, projection and
     * display are never seen half built.
     */
    @android.annotation.TargetApi(21)
    public final void startProjection(Bundle bundle) {
        synchronized (this) {
            EventBus.getDefault().post(new ProjectionStartEvent());
            // A new RGBA_8888 reader sized for the current orientation holds one image and
            // replaces any previous one.
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (imageReader != null) {
                imageReader.close();
            }
            imageReader = ImageReader.newInstance(getCaptureWidth(), getCaptureHeight(), PixelFormat.RGBA_8888, 1);
            // A null handler means callbacks arrive on the looper of the calling thread.
            imageReader.setOnImageAvailableListener(new ImageListener(this, bundle), null);
            // A projection owned by this class is stopped before a new one is made; the screen
            // recorder's projection is kept because the recorder still needs it.
            if (mediaProjection != null && mediaProjection != ScreenRecordManager.SingletonHolder.INSTANCE.getProjection()) {
                mediaProjection.stop();
                mediaProjection = null;
            }
            if (MediaSessionCompat.captureConsent != null) {
                FirebaseTracker.logEvent("cap_success_mp", null);
                if (mediaProjection == null) {
                    // While recording is active, that projection is reused instead of requesting
                    // another.
                    if (ScreenRecordManager.SingletonHolder.INSTANCE.isActive()) {
                        mediaProjection = ScreenRecordManager.SingletonHolder.INSTANCE.getProjection();
                    } else {
                        try {
                            mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, MediaSessionCompat.captureConsent);
                        } catch (IllegalStateException e) {
                            GuideHelper.logScreenshotError(1);
                            MediaSessionCompat.captureConsent = null;
                            InstanceHolder.INSTANCE.startCaptureDefault();
                            return;
                        }
                    }
                    if (mediaProjection != null) {
                        virtualDisplay = createVirtualDisplay();
                        if (virtualDisplay == null) {
                            failCapture(12);
                        }
                    } else {
                        failCapture(11);
                    }
                } else {
                    // Reached only when the projection kept above is the recorder's, so no virtual
                    // display is created and no frame will arrive.
                    failCapture(2);
                }
            } else {
                failCapture(3);
            }
        }
    }

    /**
     * Returns null when either the projection or the reader is missing. Otherwise it mirrors the
     * display into the reader surface at the capture size and the density read at construction.
     */
    @android.annotation.TargetApi(21)
    public final VirtualDisplay createVirtualDisplay() {
        synchronized (this) {
            if (mediaProjection != null && imageReader != null) {
                return mediaProjection.createVirtualDisplay("scap", getCaptureWidth(), getCaptureHeight(), densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            } else {
                return null;
            }
        }
    }

    /**
     * Acts only while the cropper thread is still alive; a finished cropper has already reached
     * onBitmapReady, which releases resources itself. The reference is dropped either way.
     */
    public void cancelProcessing() {
        if (cropper != null) {
            if (cropper.isAlive()) {
                cropper.cancelled = true;
                releaseResources();
                TouchDotController.getInstance().hideDot();
            }
            cropper = null;
        }
    }

    /**
     * Ends a capture that can't go on: frees the reader, display and projection, shows the dot
     * again and logs why.
     */
    private void failCapture(int errorCode) {
        releaseResources();
        TouchDotController.getInstance().hideDot();
        GuideHelper.logScreenshotError(errorCode);
    }

    /**
     * Closes the reader, display and projection in that order, nulling each so repeated calls are
     * harmless. The recorder's projection is only dereferenced, never stopped.
     */
    public final void releaseResources() {
        synchronized (this) {
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (mediaProjection != null) {
                if (mediaProjection != ScreenRecordManager.SingletonHolder.INSTANCE.getProjection()) {
                    mediaProjection.stop();
                    ProjectionService.stop(getContext());
                }
                mediaProjection = null;
            }
        }
    }

    public void startCaptureDefault() {
        startCapture(null);
    }

    /**
     * Cancels the fallback posted by saveCapture. The same overlay check decides which runnable to
     * remove, matching the one that was posted.
     */
    @Subscribe
    public void handleCapPageShowEvent(CapPageShowEvent event) {
        if (DeviceFlags.canShowOverlay()) {
            mainHandler.removeCallbacks(saveAndShowRunnable);
        } else {
            mainHandler.removeCallbacks(cleanupRunnable);
        }
    }

    /**
     * Only status 1 is handled. Storing the result lets later startCapture calls skip the request
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapReqEvent(CapReqEvent event) {
        if (event.status == 1) {
            MediaSessionCompat.captureConsent = event.resultData;
            if (MediaSessionCompat.captureConsent != null) {
                startProjection(event.extras);
            } else {
                TouchDotController.getInstance().hideDot();
                GuideHelper.logScreenshotError(9);
            }
        }
    }

    /**
     * Cancels the failure overlay that startCapture scheduled once the request activity reports it
     * has started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapReqStartEvent(CapReqStartEvent event) {
        if (DeviceFlags.canShowOverlay()) {
            mainHandler.removeCallbacks(errorDialogRunnable);
        } else {
            mainHandler.removeCallbacks(cleanupRunnable);
        }
    }

    /**
     * Saves the stored bitmap with the configured quality and format, then hides the dot and shows
     * a success overlay.
     */
    public Runnable saveAndShowRunnable = new Runnable() {
        @Override
        public void run() {
            CapSaveService.save(getContext(), MediaSessionCompat.lastCapture, Settings2.getCapSaveQuality(), Settings2.getCapSaveFormat(), false);
            TouchDotController.getInstance().hideDot();
            if (DeviceFlags.canShowOverlay()) {
                new GuideOverlay(getContext(), R.string.toast_screenshot_succeed).show();
            }
        }
    };

    public Runnable errorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            TouchDotController.getInstance().hideDot();
            if (DeviceFlags.canShowOverlay()) {
                new GuideOverlay(getContext(), R.string.err_sreenshot_failed).show();
            }
        }
    };

    public Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            TouchDotController.getInstance().hideDot();
        }
    };

    /**
     * The capture is logged as a success every time; the notification is shown only when the
     * cap_nc preference is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSavedEvent(ImageResult imageResult) {
        GuideHelper.logCapSuccess();
        if (Prefs.getBoolean("cap_nc", false)) {
            showShotNitification(getContext(), imageResult.image, imageResult.path);
        }
    }

    private void showShotNitification(Context context, Bitmap bitmap, String savePath) {
        // Returns without notifying when either the bitmap or the path is missing.
        if (bitmap == null || savePath == null) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        NotificationCompat.Builder builder = NotificationHelper.createNotification(context, false);
        builder.setLargeIcon(bitmap);
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        style.bigLargeIcon((Bitmap) null);
        builder.setStyle(style);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.screenshot));
        builder.setContentText(context.getString(R.string.screenshot_saved));
        builder.setAutoCancel(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from ShareUtils, plus the grant flags, lets the viewer app open the saved
        // file.
        Uri uri = ShareUtils.getShareUri(context, new File(savePath), 'I');
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Each notification gets a new request code, so its PendingIntent does not match and reuse
        // an earlier one with a different file.
        int rc = ++CaptureConstants.initialValue;
        builder.setContentIntent(PendingIntent.getActivity(context, rc, intent, 134217730 | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        // An incremented id keeps each screenshot notification separate instead of replacing the
        // last one.
        manager.notify(++NotificationHelper.channelLevel, notification);
    }
}
