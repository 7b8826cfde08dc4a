/*
 * When an animation ends, writes the system auto-rotate setting to 0 if autoRotate is true and 1
 * if false. If writing system settings is refused, it opens WriteSettingsGuide instead.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.provider.Settings;

import com.beyondsw.touchmaster.lockscreen.WriteSettingsGuide;

import app.screen.IntentUtils;

public class AutoRotateListener extends AnimatorListenerAdapter {
    public final QuickToggles view;
    public final boolean autoRotate;

    public AutoRotateListener(QuickToggles v, boolean ar) {
        view = v;
        autoRotate = ar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            Context context = view.context;
            // Runs only at animation end, so the setting changes after the toggle animation has
            // finished.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate ? 0 : 1);
        } catch (SecurityException e) {
            IntentUtils.startActivitySafely(view.context, WriteSettingsGuide.class);
        }
    }
}
