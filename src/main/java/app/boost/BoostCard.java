/*
 * A floating-menu card that shows memory use and offers boost, close and settings buttons. The
 * constructor computes the occupied percent from the given MemoryInfo, fills in the text and posts
 * a ProgressStarter, which later calls animateProgress to fill the bar from 0. Each button first
 * calls dismissCard, which sets the menu's exit animations and takes the card off its page stack.
 * The boost and settings buttons then hand a launch runnable to TouchDotController.hideMenu.
 */
package app.boost;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beyondsw.touchmaster.boost.BoostSettingsActivity;
import com.beyondsw.touchmaster.boost.ProcessListActivity;
import com.ss.squarehome2.R;

import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import app.quickpanel.FloatMenu;
import app.quickpanel.SubPage;
import app.screen.IntentUtils;

public class BoostCard extends SubPage implements View.OnClickListener {

    public View view;
    public TextView percentText;
    public ProgressBar progressBar;
    public ValueAnimator animator;
    public Handler handler;
    public ActivityManager.MemoryInfo memoryInfo;

    /**
     * memoryInfo may be null; the text and progress then stay as inflated.
     */
    public BoostCard(Context context, ActivityManager.MemoryInfo memoryInfo) {
        super(context);
        this.memoryInfo = memoryInfo;
        handler = new Handler();
        this.view = LayoutInflater.from(this.context).inflate(R.layout.fm_card_boost, null);
        view.findViewById(android.R.id.button1).setOnClickListener(this);
        view.findViewById(android.R.id.closeButton).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);

        this.percentText = (TextView) view.findViewById(R.id.percentText);
        this.progressBar = (ProgressBar) view.findViewById(android.R.id.progress);

        if (this.memoryInfo != null) {
            long totalMemory = this.memoryInfo.totalMem;
            long occupiedMemory = totalMemory - this.memoryInfo.availMem;

            // Zero or negative values skip the text and the animation, so there is never a
            // division by zero.
            if (totalMemory > 0 && occupiedMemory > 0) {
                // Integer division truncates: 4000 total with 1000 available gives 3000 * 100 /
                // 4000 = 75.
                int percent = (int) (occupiedMemory * 100 / totalMemory);
                String totalString = MediaSessionCompat.formatSize(totalMemory, 2);
                String usedString = MediaSessionCompat.formatSize(occupiedMemory, 2);

                percentText.setText(this.context.getString(R.string.notice_percent,
                        usedString, totalString));
                // A maximum of 100 lets the percent map straight onto the progress value.
                progressBar.setMax(100);
                // The animation is posted to the bar's queue instead of being started inside the
                // constructor.
                progressBar.post(new ProgressStarter(this, percent));
            }
        }
    }

    public static void animateFromCard(BoostCard boostCard, int i) {
        boostCard.animateProgress(i);
    }

    @Override
    public View getView() {
        return view;
    }

    public final void animateProgress(int toPercent) {
        // Each call replaces the stored animator, so cancelAnimation reaches only the latest one.
        this.animator = ValueAnimator.ofInt(0, toPercent);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                progressBar.setProgress(percent);
            }
        });
        this.animator.setInterpolator(new AccelerateInterpolator());
        // The fill runs for 600 ms and speeds up toward the end.
        this.animator.setDuration(600);
        this.animator.start();
    }

    public void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public final void dismissCard() {
        // Nothing happens when the controller has no menu view. A non-null menu view is cast to
        // FloatMenu.
        ActionHandler actionHandler = TouchDotController.getInstance().getMenuView();
        if (actionHandler != null) {
            FloatMenu menu = (FloatMenu) actionHandler;
            // The exit animations are set first, then the card leaves the menu's page stack.
            menu.dispatchScroll(R.anim.exit_to_top_no_fade_half, R.anim.fade_in);
            if (menu.scrollGuide != null) {
                menu.scrollGuide.removePage(this);
            }
            // Drops every pending callback and message on this card's handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.closeButton) {
            dismissCard();
        } else {
            TouchDotController touchDotController;
            Runnable runnable;
            if (v.getId() == android.R.id.button1) {
                dismissCard();
                touchDotController = TouchDotController.InstanceHolder.instance;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ProcessListActivity.start(getActivityContext(BoostCard.this));
                    }
                };
            } else if (v.getId() != R.id.settings) {
                // Clicks on any other view are ignored, and the card is not dismissed.
                return;
            } else {
                dismissCard();
                touchDotController = TouchDotController.InstanceHolder.instance;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        IntentUtils.startActivitySafely(getCardContext(BoostCard.this), BoostSettingsActivity.class);
                    }
                };
            }
            // Both buttons leave their activity launch to hideMenu instead of starting it here.
            touchDotController.hideMenu(runnable);
        }
    }

    /**
     * getActivityContext and getCardContext both return the context that was passed to the
     * constructor.
     */
    public static Context getActivityContext(BoostCard boostCard) {
        return boostCard.context;
    }

    public static Context getCardContext(BoostCard boostCard) {
        return boostCard.context;
    }

}
