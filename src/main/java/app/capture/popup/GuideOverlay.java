/*
 * Builds a dimmed floating window with a message, a pulsing button and a close icon, and adds it
 * to or removes it from the window manager. show() attaches the view and starts the pulse. onClick
 * detaches it, either after trying to open a system permission page or as a plain close. Both
 * paths log an analytics event. Attachment is tracked only through the view's parent, so show and
 * the click handlers may run in any order.
 */
package app.capture.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.squarehome2.R;

import app.analytics.FirebaseTracker;
import app.prefs.Settings2;
import app.anim.ExpInterpolator;
import floatwindow.DeviceFlags;
import floatwindow.WindowTypes;
import app.screen.IntentUtils;
import app.screen.ScreenUtils;

// Floating guide window that leads the user to the vivo permission page.
public class GuideOverlay implements View.OnClickListener {
    public Context context;
    public WindowManager windowManager;
    public View guideView;
    public WindowManager.LayoutParams layoutParams;
    public Animator pulseAnimator;
    public View targetView;

    /**
     * The view and layout params are built once here and reused on every show(). The width is 90%
     * of the screen's short side, so 1080 px gives 972.
     */
    public GuideOverlay(Context ctx, int messageRes) {
        context = ctx;
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        guideView = LayoutInflater.from(ctx).inflate(R.layout.item_image, null);
        targetView = guideView.findViewById(R.id.button);
        targetView.setOnClickListener(this);
        guideView.findViewById(R.id.imageCompass).setOnClickListener(this);
        ((TextView) guideView.findViewById(R.id.text)).setText(messageRes);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = Math.round(ScreenUtils.getShortSide(ctx) * 0.9f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowTypes.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.3f;
        layoutParams.windowAnimations = 2131689500;
    }

    public void show() {
        if (pulseAnimator != null && guideView.getParent() == null) {
            pulseAnimator.end();
        }
        // A non-null parent means the view is already attached, so repeated calls neither add it
        // twice nor restart the pulse.
        if (guideView.getParent() == null) {
            // If addView throws, the animation, the stored show time and the event are all
            // skipped.
            try {
                windowManager.addView(guideView, layoutParams);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY);
                // Each cycle scales the button up by 10% and back over 1500 ms, and repeats until
                // the animator is ended.
                animator.setRepeatCount(99999);
                animator.setInterpolator(ExpInterpolator.INSTANCE);
                animator.setDuration(1500L);
                animator.start();
                pulseAnimator = animator;
                Settings2.setLong("score_guide_show_time", System.currentTimeMillis());
                FirebaseTracker.logEvent("vivo_back_guide_show", null);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // The permission page is only tried on devices that DeviceFlags matches. If the page
            // resolves but fails to start, general settings open instead; if it does not resolve,
            // nothing opens.
            if (DeviceFlags.isVivoDevice()) {
                Intent intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString(
                        "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
                intent.putExtra("packagename", context.getPackageName());
                if (IntentUtils.canHandleIntent(context, intent) && !IntentUtils.startIntent(context, intent)) {
                    IntentUtils.startSettings(context);
                }
            }
            if (guideView.getParent() != null) {
                try {
                    windowManager.removeViewImmediate(guideView);
                } catch (Throwable ignored) {
                }
            }
            FirebaseTracker.logEvent("vivo_back_guide_click_ok", null);
            if (pulseAnimator != null) {
                pulseAnimator.end();
            }
        } else if (v.getId() == R.id.imageCompass) {
            // The close icon removes the window but leaves the pulse animator alone; the next
            // show() ends it before starting a new one.
            if (guideView.getParent() != null) {
                try {
                    windowManager.removeViewImmediate(guideView);
                } catch (Throwable ignored) {
                }
            }
            FirebaseTracker.logEvent("vivo_back_guide_click_close", null);
        }
    }
}
