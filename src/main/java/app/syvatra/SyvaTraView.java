/*
 * Builds a floating overlay card that sends the user to this app's store page, with a rate button
 * and a close control. The constructor only inflates the views and prepares the layout parameters,
 * and attaching the card to a window is left to the caller. dismiss removes the card and notifies
 * the callback, and each click logs an analytics event tagged with clickIndex.
 */
package app.syvatra;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.squarehome2.R;

import app.analytics.FirebaseTracker;
import floatwindow.WindowTypes;
import app.prefs.Settings2;
import app.screen.IntentUtils;

public class SyvaTraView implements View.OnClickListener {
    /**
     * Optional; it is ended when the rate button is pressed.
     */
    public Animator animator;
    /**
     * Appended to the analytics event name; it stays 0 unless the caller assigns it.
     */
    public int clickIndex;
    public app.syvatra.SyvaTraView.Callback callback;
    public Context context;
    public View rateButton;
    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    public SyvaTraView(Context context, app.syvatra.SyvaTraView.Callback callback) {
        this.callback = callback;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = LayoutInflater.from(context).inflate(2131361959, null);
        this.rateButton = this.rootView.findViewById(R.id.view_rate);
        this.rateButton.setOnClickListener(this);
        this.rootView.findViewById(R.id.imageCompass).setOnClickListener(this);
        ((TextView) this.rootView.findViewById(R.id.message)).setText(2131624264);
        this.layoutParams = new WindowManager.LayoutParams();
        Resources resources = context.getResources();
        // 90% of the display width, rounded: a 1080 px wide display gives 972.
        this.layoutParams.width = Math.round((float) resources.getDisplayMetrics().widthPixels * 0.9F);
        WindowManager.LayoutParams params = this.layoutParams;
        params.height = -2;
        params.type = WindowTypes.getOverlayType();
        params = this.layoutParams;
        params.format = PixelFormat.RGBA_8888;
        // The OR keeps any flag bits already set instead of replacing them.
        params.flags |= 2;
        params.dimAmount = 0.3F;
        params.screenOrientation = 4;
        params.windowAnimations = 2131689500;
    }

    /**
     * The event name is the prefix plus the index, so idx 3 with rated true gives
     * score_guide_click_ok_3.
     */
    public static void logClick(int idx, boolean rated) {
        String prefix = rated ? "score_guide_click_ok_" : "score_guide_click_close_";
        FirebaseTracker.logEvent(prefix + idx, null);
    }

    /**
     * Acts only while rootView is attached to a window, so a second call does nothing.
     */
    public void dismiss() {
        if (this.rootView.getParent() != null) {
            try {
                this.windowManager.removeViewImmediate(this.rootView);
                if (this.callback == null) {
                    return;
                }
            } catch (Throwable ignored) {
                return;
            }

            // Reached only after a successful removal with a non-null callback. The cast requires
            // the callback to be a SyvaTraDismisser and sits outside any try, so any other
            // Callback type throws here.
            SyvaTraDismisser dismisser = (SyvaTraDismisser) this.callback;
            try {
                dismisser.clearInstance();
            } catch (Throwable ignored) {
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Rate: opens the store page for this package, closes the card, stores score_guide_clicked
        // (the key name SyvaTraConfig checks), logs an ok event and ends any animator.
        if (view.getId() == R.id.view_rate) {
            Context ctx = this.context;
            IntentUtils.openInMarket(ctx, ctx.getPackageName());
            this.dismiss();
            Settings2.setBoolean("score_guide_clicked", true);
            logClick(this.clickIndex, true);
            Animator current = this.animator;
            if (current != null) {
                current.end();
            }
        } else if (view.getId() == R.id.imageCompass) {
            this.dismiss();
            logClick(this.clickIndex, false);
        }

    }

    /**
     * Marker type with no methods; dismiss casts it to SyvaTraDismisser, the only
     * implementation it accepts.
     */
    public interface Callback {
    }
}
