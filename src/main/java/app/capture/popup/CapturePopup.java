/*
 * Shows a screenshot preview as a floating overlay window with share, edit, delete and close
 * actions. The popup leaves on a tap, a leftward swipe or a 4-second timeout. show adds the view
 * to the WindowManager. Every animated exit goes through slideOut, which moves the view off the
 * left edge and then calls removePopup with an action code. The action row stays disabled and
 * half-transparent until the file exists, either when show runs or when a matching ImageResult
 * arrives on the EventBus. The handler, autoDismissTask and the animator fields are shared by all
 * of these paths.
 */
package app.capture.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.gallery.SimpleImageViewerActivity;
import com.beyondsw.touchmaster.screenshot.CapEditActivity;
import com.beyondsw.touchmaster.widget.FloatScrollLinearLayout;
import com.ss.iconpack.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.model.ImageResult;
import app.resource.ids.AppLifecycleMonitor;
import app.screen.ScreenUtils;
import app.screen.DimensionUtils;
import app.anim.ExpInterpolator;
import floatwindow.WindowTypes;
import ads.AdConfig;
import placements.AdCache;
import placements.BoostAdLoader;
import placements.BoostDismissListener;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.media.ScreenRecordUtils;
import app.analytics.FirebaseTracker;
import app.analytics.GuideHelper;
import app.syvatra.SyvaTraConfig;
import app.share.SharePanel;

public class CapturePopup implements View.OnClickListener {
    public FloatScrollLinearLayout rootLayout;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View imageArea;
    public ImageView previewImage;
    public LinearLayout actionLayout;
    /**
     * Speed in pixels per second, taken as 400 dp (800 at density 2). It is both the fling speed
     * that triggers a slide-out and the speed assumed for button and timer dismissals.
     */
    public int swipeThreshold;
    public Handler handler;
    public String filePath;
    public View shadeView;

    public CapturePopup(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        // Unregistered only in removePopup, so a popup stops receiving ImageResult events only
        // when it is closed through that method.
        EventBus.getDefault().register(this);
        swipeThreshold = (int) (this.context.getResources().getDisplayMetrics().density * 400f);
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootLayout = (FloatScrollLinearLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.l_kit_dlg_edit_number, null);
        rootLayout.setCallback(scrollListener);
        imageArea = rootLayout.findViewById(com.ss.squarehome2.R.id.radioButton2);
        shadeView = rootLayout.findViewById(com.ss.squarehome2.R.id.imageShade);
        actionLayout = (LinearLayout) rootLayout.findViewById(R.id.numClear);
        // The actions start disabled at half alpha; show or handleCapSaveEvent enables them once
        // the screenshot file is known to exist.
        actionLayout.setEnabled(false);
        actionLayout.setAlpha(0.5f);
        actionLayout.findViewById(R.id.buttonPositive).setOnClickListener(this);
        actionLayout.findViewById(com.ss.squarehome2.R.id.layout_title).setOnClickListener(this);
        actionLayout.findViewById(com.ss.squarehome2.R.id.layoutDrawer).setOnClickListener(this);
        actionLayout.findViewById(com.ss.squarehome2.R.id.imageCompass).setOnClickListener(this);
        imageArea.setOnClickListener(this);
        previewImage = (ImageView) rootLayout.findViewById(R.id.radioButton1);
        previewImage.setCropToPadding(true);
        previewImage.setImageBitmap(MediaSessionCompat.lastCapture);
        MediaSessionCompat.lastCapture = null;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowTypes.getType();
        // Not focusable and not touch-modal, so touches outside the popup reach the windows
        // beneath while the overlay still gets its own touches.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Drag handling: a touch cancels the pending auto-dismiss, the view follows the finger
     * leftwards only, and the release decides between sliding out and springing back.
     */
    public FloatScrollLinearLayout.ScrollCallback scrollListener = new FloatScrollLinearLayout.ScrollCallback() {
        @Override
        public void onScrollStart() {
            // Each post adds another pending autoDismissTask; onDown and onScroll remove all of
            // them again while the finger is down.
            scheduleAutoDismiss();
        }

        @Override
        public void onScroll(int x, int y) {
            MediaSessionCompat.logDebug("fuckscroll onScroll");
            cancelAutoDismiss();
            float newX = rootLayout.getTranslationX() + x;
            // Clamped at 0, so the popup can be dragged left but never right of its resting
            // position.
            if (newX > 0) {
                newX = 0;
            }
            rootLayout.setTranslationX(newX);
        }

        @Override
        public void onFling(int x, int y, float vx, float vy) {

            // With a threshold of 800, a fling at vx -1200 slides out. A slower release also
            // slides out if the view was dragged past a quarter of its width (beyond -150 px for a
            // 600 px popup); otherwise it springs back.
            if (vx < -swipeThreshold) {
                slideOut(vx, 3);
            } else if (rootLayout.getTranslationX() < -rootLayout.getWidth() * 0.25f) {
                dismissWithAction(3);

            } else {
                // A spring-back already in progress is left alone; when it ends,
                // AutoDismissListener re-arms the 4-second timer.
                if (restoreAnimator != null && restoreAnimator.isRunning()) {
                    return;
                }
                restoreAnimator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_X, 0);
                restoreAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                restoreAnimator.setDuration(300);
                restoreAnimator.addListener(new AutoDismissListener(CapturePopup.this));
                restoreAnimator.start();
                return;
            }
            // Reached only from the two slide-out branches, because the spring-back returns early.
            FirebaseTracker.logEvent("cap_swipeDismiss",null);
        }

        @Override
        public void onDown(int x, int y) {
            MediaSessionCompat.logDebug("fuckscroll onDown");
            cancelAutoDismiss();
        }
    };

    private void cancelAutoDismiss() {
        handler.removeCallbacks(autoDismissTask);
    }

    public void scheduleAutoDismiss() {
        handler.postDelayed(autoDismissTask, 4000);
    }

    /**
     * ChainedRunnable calls this with 1 to reveal the popup, which show adds at alpha 0.
     */
    public void applyAlpha(float alpha) {
        rootLayout.setAlpha(alpha);
    }

    public Animator slideAnimator;
    public Animator restoreAnimator;

    /**
     * Ignored when the popup is not attached or is already sliding. Otherwise it blocks touches,
     * animates translationX to minus the width, and passes the action code to removePopup when the
     * animation ends.
     */
    public final void slideOut(float vx, final int action) {
        handler.removeCallbacks(autoDismissTask);
        if (rootLayout == null || rootLayout.getParent() == null) {
            return;
        }
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }
        // The window stays untouchable for the rest of its life, so no drag or click can start
        // during the exit.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (rootLayout.getParent() != null) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(rootLayout.getTranslationX(), -rootLayout.getWidth());
        animator.setInterpolator(ExpInterpolator.INSTANCE);
        // Duration falls as speed rises. With a threshold of 800, vx -1600 gives 150 ms, vx equal
        // to the threshold gives 300 ms, and very fast flings are floored at 60 ms.
        int duration = Math.round(swipeThreshold / Math.abs(vx) * 300);
        duration = Math.max(60, duration);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                rootLayout.setTranslationX(currentValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removePopup(action);
            }
        });
        slideAnimator = animator;
        animator.start();
    }

    /**
     * Button and timer dismissals pass swipeThreshold as the speed, which always gives a 300 ms
     * slide.
     */
    public void dismissWithAction(final int action) {
        slideOut(swipeThreshold, action);
    }

    /**
     * position is the screen rect the preview image should cover. The call does nothing when the
     * popup is already attached, and it logs and returns when there is no path.
     */
    public void show(Rect position) {
        if (rootLayout.getParent() != null) {
            return;
        }
        if (filePath == null) {
            FirebaseTracker.logEvent("cap_null_dest_file",null);
            return;
        }
        final File destFile = new File(filePath);
        // If the file is already written, the actions are enabled and the timer starts now.
        // Otherwise handleCapSaveEvent does both when the save event for this path arrives.
        if (destFile.exists() && destFile.isFile()) {
            shadeView.setVisibility(View.INVISIBLE);
            actionLayout.setEnabled(true);
            actionLayout.setAlpha(1f);
            scheduleAutoDismiss();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(position.width(), position.height());
        imageArea.setLayoutParams(lp);
        // Landscape stacks a 50 dp action row under the image with an 8 dp gap. Portrait puts a
        // wrap-width action column to the right of the image, at the image's height.
        if (ScreenUtils.isLandscape(context)) {
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            lp = new LinearLayout.LayoutParams(position.width(), DimensionUtils.dpToPxInt(50));
            lp.topMargin = DimensionUtils.dpToPxInt(8);
        } else {
            actionLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            lp = new LinearLayout.LayoutParams(-2, position.height());
            lp.leftMargin = DimensionUtils.dpToPxInt(8);
        }

        actionLayout.setLayoutParams(lp);

        // With the window at x 0 and gravity top-start, these two lines place the image area over
        // position. For example, a rect at left 40 and top 300 with 24 px top padding gives y 276
        // and left padding 40.
        layoutParams.y = position.top - rootLayout.getPaddingTop();
        rootLayout.setPadding(position.left, rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        try {
            // Added fully transparent, with the action row scaling in over 500 ms; a failure to
            // add the window is swallowed.
            rootLayout.setAlpha(0);
            windowManager.addView(rootLayout, layoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(actionLayout, View.SCALE_Y, 0, 1);
            animator.setDuration(500);
            animator.setInterpolator(ExpInterpolator.INSTANCE);
            animator.start();
        } catch (Throwable e) {
            MediaSessionCompat.logDebug("");
        }
    }

    /**
     * Runs task on the preview image's animation timing, delay milliseconds later.
     */
    public void postOnAnimation(Runnable task, int delay) {
        previewImage.postOnAnimationDelayed(task, delay);
    }

    /**
     * Animated dismissal with action 5, the code also used by close.
     */
    public void dismissSilently() {
      dismissWithAction(5);
    }

    /**
     * Drops the EventBus subscription, then removes the window immediately. Afterwards it queues
     * the score guide 200 ms later, except for action 7 from the edit button, or it shows the VIP
     * guide instead. It returns early when the view is already detached.
     */
    public void removePopup(int action) {
        EventBus.getDefault().unregister(this);
        if (rootLayout.getParent() == null) {
            return;
        }
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        try {
            windowManager.removeViewImmediate(rootLayout);
        } catch (Throwable e) {
            MediaSessionCompat.logError(e);
        }
        if (SyvaTraConfig.shouldShowSyvaTra()) {
            if (action != 7)
                handler.postDelayed(showAdTask, 200);
        } else {
            GuideHelper.showVipGuide();
        }
    }

    /**
     * Removes the window at once with action 5, with no slide animation.
     */
    public void close() {
        removePopup(5);
    }

    /**
     * Fires 4000 ms after scheduleAutoDismiss unless a touch or slideOut removes it first, and
     * dismisses with action 4.
     */
    public Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            MediaSessionCompat.logDebug("cap auto dismiss");
            dismissWithAction(4);
            FirebaseTracker.logEvent("cap_AutoDismiss",null);
        }
    };
    /**
     * Runs 200 ms after removal. It does nothing when the resumed activity is the image viewer,
     * which a tap on the preview opens.
     */
    public Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            WeakReference<Activity> weakReference = AppLifecycleMonitor.getInstance().resumedActivity;
            Activity activity = weakReference == null ? null : weakReference.get();
            // A finishing activity is treated as absent.
            activity = activity == null || activity.isFinishing() ? null : activity;
            if ((activity instanceof SimpleImageViewerActivity)) return;
            ScreenRecordUtils.showSyvaTra(1);
        }
    };
    /**
     * Shows a cached interstitial only when three things hold: the configured number of minutes
     * (default 10) has passed since the last one, an ad is cached, and no loader is active. For
     * example, a last showing 4 minutes ago with an interval of 10 means no ad.
     */
    public final void showInterstitialAd() {
        long lastShowTime = Prefs.getLong("cap_pop_ad_last_show", 0);
        int min = AdConfig.getInt("cap_pop_ad_min_show_interval", 10);
        boolean showAd = !(System.currentTimeMillis() - lastShowTime < TimeUnit.MINUTES.toMillis(min));
        if (showAd && AdCache.getCapNativeAd() != null && AdCache.boostLoader == null) {
            AdCache.boostLoader = new BoostAdLoader(TouchApp.application);
            AdCache.boostLoader.dismissListener = new BoostDismissListener();
            AdCache.boostLoader.show();
            Settings2.setLong("cap_pop_ad_last_show", System.currentTimeMillis());
            AdCache.capFlag = true;
        }

    }

    /**
     * Time of the last accepted preview tap; taps within 500 ms of it are ignored.
     */
    public long lastClickTime;

    /**
     * Runs on the main thread and ignores events for other paths. It enables the actions, fades
     * the shade out over 260 ms, and starts the auto-dismiss timer when the fade ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSaveEvent(ImageResult result) {
        if (TextUtils.equals(result.path, filePath)) {
            actionLayout.setEnabled(true);
            actionLayout.setAlpha(1f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(shadeView, View.ALPHA, 0f);
            animator.setDuration(260);
            animator.setInterpolator(ExpInterpolator.INSTANCE);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shadeView.setVisibility(View.INVISIBLE);
                    scheduleAutoDismiss();
                }
            });
            alphaAnimator = animator;
            animator.start();
        }
    }

    /**
     * Kept so removePopup can cancel the shade fade if the popup is removed while it runs.
     */
    public Animator alphaAnimator;

    @Override
    public void onClick(View v) {
        // Each button dismisses with its own code: 1 share, 2 delete, 6 close, 7 edit, 5 preview
        // tap. Only close and delete break out to showInterstitialAd; the other cases return
        // before it.
        int id = v.getId();
        switch (id) {
            case R.id.buttonPositive:
                dismissWithAction(1);
                // The dismissal only starts the slide, so the share panel opens while the popup is
                // still moving away.
                if (filePath != null) {
                    final File f = new File(filePath);
                    if (f.exists() && f.isFile()) {
                        new SharePanel(context, "image/*", f, context.getString(R.string.screenshot_default_share_text)).dialog.show();

                    }
                }
                FirebaseTracker.logEvent("cap_ClickShare",null);
                return;
            case com.ss.squarehome2.R.id.imageCompass:
              dismissWithAction(6);
                FirebaseTracker.logEvent("cap_ClickClose",null);

                break;

            case com.ss.squarehome2.R.id.layoutDrawer:
                if (filePath != null) {
                    File destFile = new File(filePath);
                    // Deletion happens before the slide-out; if the file remains, the popup
                    // stays open and no success message is shown.
                    try {
                        destFile.delete();
                    } catch (Throwable e) {
                        //ignore
                    }
                    if (destFile.exists()) {
                        return;
                    }
                    MediaSessionCompat.toast(context, R.string.screenshot_delete_ok);
                }
                dismissWithAction(2);
                FirebaseTracker.logEvent("cap_ClickDelete",null);
                break;
            case com.ss.squarehome2.R.id.layout_title:
                String f2 = filePath;
              dismissWithAction(7);
                if (f2 != null) {
                    MediaSessionCompat.lastCapture = null;
                    CapEditActivity.start(context, filePath,false);
                }
                FirebaseTracker.logEvent("cap_ClickEdit",null);
                return;
            case com.ss.squarehome2.R.id.radioButton2:
                long curClick = System.currentTimeMillis();
                // Taps less than 500 ms after the last accepted one are dropped but still logged.
                if (curClick - lastClickTime >= 500) {
                    lastClickTime = curClick;
                    dismissSilently();
                    // Clears a score-guide post that is already queued. The post that removePopup
                    // queues after this slide finishes is skipped by showAdTask's check for the
                    // image viewer.
                    handler.removeCallbacks(showAdTask);
                    if (filePath != null) {
                        SimpleImageViewerActivity.start(context, filePath);
                    }
                }
                FirebaseTracker.logEvent("cap_ClickImage",null);
                return;
            default:
                return;
        }

        showInterstitialAd();
    }


}
