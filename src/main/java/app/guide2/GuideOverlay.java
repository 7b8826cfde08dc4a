/*
 * Builds a dimmed floating guide window from vip_guide_layout and handles clicks on two of its
 * views. The constructor only inflates the view and prepares its LayoutParams. dismiss removes the
 * view when it has a parent and then notifies the listener. A click on vipBtn opens VipActivity,
 * ends any running animator, stores the vip_guide_clicked flag and logs an event before
 * dismissing. A click on imageCompass only dismisses.
 */
package app.guide2;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.beyondsw.touchmaster.bill.VipActivity;
import com.ss.squarehome2.R;

import floatwindow.WindowTypes;

import app.analytics.FirebaseTracker;
import app.prefs.Settings2;

public class GuideOverlay implements View.OnClickListener {

    public interface DismissListener {
        void dismiss();
    }

    public WindowManager windowManager;
    public Context context;
    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    public View closeButton;
    public Animator animator;
    public DismissListener dismissListener;

    public GuideOverlay(Context c, DismissListener listener) {
        dismissListener = listener;
        context = c;
        windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(c).inflate(R.layout.vip_guide_layout, null);
        closeButton = rootView.findViewById(R.id.vipBtn);
        closeButton.setOnClickListener(this);
        rootView.findViewById(R.id.imageCompass).setOnClickListener(this);
        layoutParams = new WindowManager.LayoutParams();
        // The width is 85 percent of the screen width, so a 1080 pixel display gives a 918 pixel
        // window; the height follows the content.
        layoutParams.width = Math.round(c.getResources().getDisplayMetrics().widthPixels * 0.85f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowTypes.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.3f;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        layoutParams.windowAnimations = R.style.FloatWindowAnimation;
    }

    public void dismiss() {
        // A view without a parent has nothing to remove, and in that case the listener is not
        // called.
        if (rootView.getParent() == null) {
            return;
        }
        try {
            // The view is removed before the listener runs, and any throwable from either step is
            // swallowed, so dismiss never throws.
            windowManager.removeViewImmediate(rootView);
            if (dismissListener == null) {
                return;
            }
            dismissListener.dismiss();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vipBtn) {
            VipActivity.start(context);

            if (animator != null) animator.end();

            Settings2.setBoolean("vip_guide_clicked", true);
            FirebaseTracker.logEvent("billVipGuideClick", null);
        } else if (v.getId() != R.id.imageCompass) {
            return;
        }
        dismiss();
    }
}
