/*
 * The boost screen. It opens in the colour of the memory in use, runs the ring for the info's
 * duration (none for -1) while the percent follows the memory reading, then shows the result
 * (title, message) and turns to the info's colour. "Already boosted" (BoostUtils.openBoost) and a
 * finished boost (ProcessListActivity) both end here.
 */
package com.beyondsw.touchmaster.boost;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.boost.widget.BoostAnimView;
import com.beyondsw.touchmaster.boost.widget.BoostResultLayout;
import com.beyondsw.touchmaster.boost.widget.PercentTextView;

import app.boost.BoostCallback;
import app.boost.BoostUtils;
import app.boost.ColorAnimatorListener;
import app.boost.info.BoostInfo;

/**
 * Reads a BoostInfo from its intent. Then it either runs the ring animation or, for a duration of
 * zero or less, goes straight to the result. BoostAnimView reports frames and the end through the
 * Callback methods here.
 */
public class BoostActivity extends Activity implements BoostAnimView.Callback {

    /**
     * start stores the BoostInfo under this key, and onCreate reads it back with
     * getSerializableExtra, so the info travels as a Serializable.
     */
    public static final String EXTRA_INFO = "boost_info";

    /**
     * Holds the background colour last set by applyColor, which is the only method in this class
     * that sets it.
     */
    public int currentColor;
    public BoostInfo info;
    public View rootView;
    public BoostAnimView animView;
    public PercentTextView percentView;
    public BoostResultLayout resultLayout;
    public View doneButton;

    public static void start(Context context, BoostInfo info) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The share of memory in use, in percent; -1 when it can't be read. */
    public static int usedPercent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // A total of zero or less would divide by zero below, so that case also yields -1.
        if (memoryInfo.totalMem <= 0) {
            return -1;
        }
        // Computes used memory times 100 over the total, truncated. With a total of 4,000,000,000
        // and 1,000,000,000 available, 3,000,000,000 × 100 / 4,000,000,000 gives 75.
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100L / memoryInfo.totalMem);
    }

    /** The result is on screen: the user may leave. */
    public static void onResultReady(BoostActivity activity) {
        // Makes visible the button whose click finishes the activity.
        activity.doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (BoostInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        // Without an info there is nothing to show. The activity finishes before setContentView,
        // so every view field stays null, which is why onDestroy checks animView.
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.boost_activity);
        rootView = findViewById(R.id.boost_root);
        animView = (BoostAnimView) findViewById(R.id.boost_anim);
        percentView = (PercentTextView) findViewById(R.id.boost_percent);
        resultLayout = (BoostResultLayout) findViewById(R.id.boost_result);
        resultLayout.host = new BoostCallback(this);
        ((TextView) findViewById(android.R.id.title)).setText(info.title);
        ((TextView) findViewById(android.R.id.message)).setText(info.message);
        doneButton = findViewById(android.R.id.button1);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The opening colour comes from the memory reading taken now, which may be -1.
        int percent = usedPercent(this);
        applyColor(BoostUtils.getPercentColor(this, percent));
        // INVISIBLE rather than GONE keeps the space of the hidden percent in the layout.
        percentView.setVisibility(info.showProgress ? View.VISIBLE : View.INVISIBLE);
        showPercent(percent);
        // Only a positive duration runs the ring. For 0 or -1 the result shows at once and no
        // callback is ever set.
        if (info.duration > 0) {
            // The callback is set before start so the very first frames already reach onProgress.
            animView.callback = this;
            animView.start(info.duration);
        } else {
            showResult();
        }
    }

    @Override
    protected void onDestroy() {
        if (animView != null) {
            // stop marks the view stopped and cancels its animator, if one was started.
            animView.stop();
        }
        super.onDestroy();
    }

    public void applyColor(int color) {
        currentColor = color;
        rootView.setBackgroundColor(color);
    }

    public void showPercent(int percent) {
        // -1 shows an empty text, while 75 shows "75%".
        percentView.setText(percent < 0 ? "" : percent + "%");
    }

    @Override
    public void onProgress(float fraction) {
        // The fraction is not used. Each frame reads memory again, so the percent follows the live
        // reading rather than the ring.
        showPercent(usedPercent(this));
    }

    @Override
    public void onAnimEnd() {
        showResult();
    }

    public void showResult() {
        resultLayout.showResult();
        // Runs for 300 ms from 0 to 1. Its listener receives the evaluator and info.color, the
        // colour the screen ends on.
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0f, 1f);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ColorAnimatorListener(this, new ArgbEvaluator(), info.color));
        colorAnimator.start();
    }
}
