/*
 * Shows a centred number that counts down, each step scaling up from nothing over one second;
 * reaching 1 removes the view and restarts screen capture. The constructor prepares the inflated
 * label and the overlay window settings. showNumber then calls itself from each animation's end,
 * so starting at 3 shows 3, 2, 1 over about three seconds. The listener passed in is what the
 * capture restart is taken from.
 */
package app.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.anim.ExpInterpolator;
import app.image.crop.LayoutIds;
import app.media.ScreenRecordUtils;
import app.navbar.TouchDotController;
import app.screenrecord.ScreenRecordManager;
import floatwindow.WindowTypes;

/**
 * 倒计时浮窗视图
 * 用于录屏前显示倒计时效果
 */
public class CountdownOverlay {
    public int count;
    public TextView label;
    public android.view.View view;
    public android.view.WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public CountdownListener listener;

    /**
     * 构造方法
     * @param context 应用上下文
     * @param count 倒计时数字
     * @param listener 倒计时监听器
     */
    public CountdownOverlay(Context context, int count, final CountdownListener listener) {
        this.count = count;
        this.listener = listener;
        windowManager = (android.view.WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(LayoutIds.float_record_counter, null);
        label = (TextView)view;
        layoutParams = new WindowManager.LayoutParams();
        // The window takes no focus and no touches, so input goes to whatever lies beneath it
        // during the countdown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = WindowTypes.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // -2 sizes the window to the number, and Gravity.CENTER places it in the middle of the
        // screen.
        layoutParams.width = -2;    // WRAP_CONTENT
        layoutParams.height = -2;
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * 显示数字动画
     * @param number 要显示的数字
     */
    public final void showNumber(final int number) {
        label.setText(String.valueOf(number));
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.0F);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        animator.setInterpolator(ExpInterpolator.INSTANCE);
        animator.setDuration(1000L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the step showing 1 ends the countdown; every other step chains the next
                // lower number.
                if (number == 1) {
                    // The view is removed only while attached, and any failure is swallowed, so
                    // the capture restart below still runs.
                    if (view.getParent() != null) {
                        try {
                            windowManager.removeViewImmediate(view);
                        } catch (Throwable e) {
                        }
                    }
                    if (listener != null) {
                        // The listener must be a ScreenRecordManager.FloatWindowRunnable.FloatCallback;
                        // the manager of its runnable is the one asked for capture.
                        ScreenRecordManager.FloatWindowRunnable.FloatCallback callback = (ScreenRecordManager.FloatWindowRunnable.FloatCallback) listener;
                        ScreenRecordManager.FloatWindowRunnable floating = callback.owner;
                        floating.manager.requestScreenCapture();
                        // The touch dot is hidden only when ScreenRecordUtils.isHideDotWhenSr
                        // returns false.
                        if (!ScreenRecordUtils.isHideDotWhenSr())
                            TouchDotController.getInstance().hideDot();
                    }
                } else {
                    showNumber(number - 1);
                }
            }
        });
        animator.start();
    }

    /**
     * 倒计时监听器接口
     */
    public static interface CountdownListener {
    }
}
