/*
 * The dot style screen: the plain circle or one of the image styles (the auto_rotate_entries
 * drawables this build holds, loaded off the main thread) or the user's own image through the
 * media picker, the circle's colour, the size and the transparency, and a reset. Each pick is written through Settings2, which restyles the running
 * dot.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.screen.DimensionUtils;
import app.settings.listeners.AutoRotateEntriesCallable;
import app.settings.listeners.DotStyleErrorConsumer;
import app.settings.listeners.DotStyleListConsumer;
import app.settings.listeners.DotStyleRefreshRunnable;
import app.settings.listeners.DotStyleResetListener;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Nothing here can run before onCreate: reloadDotStyle reads sizeBar, alphaBar and list, so those
 * views must be found before it is called, and entries starts empty, so the list shows only the
 * circle until the background load delivers its names.
 */
public class DotStyleSettingActivity extends Activity {
    /** The circle colours offered, opaque; the alpha comes from the transparency bar. */
    public static final int[] COLORS = {0xFF000000, 0xFF1A73E8, 0xFFD32F2F, 0xFF388E3C, 0xFFFF8F00, 0xFF7B1FA2};
    /**
     * The dot size range in dp; the size bar's progress is the offset from MIN_SIZE_DP, so
     * progress 0 is 24 dp and the bar's maximum, 56, is 80 dp.
     */
    public static final int MIN_SIZE_DP = 24;
    public static final int MAX_SIZE_DP = 80;

    /**
     * Drawable names of the image styles, empty until the load in onCreate hands its result to
     * DotStyleListConsumer.
     */
    public List<String> entries = Collections.emptyList();
    public RecyclerView list;
    public View emptyView;
    public SeekBar sizeBar;
    public SeekBar alphaBar;
    /**
     * Held so onDestroy can dispose the load and its result is not delivered to a finished screen.
     */
    public Disposable loading;

    /**
     * Resources.getIdentifier returns 0 when no drawable of that name exists, so an entry counts
     * as available only if this build holds it.
     */
    public static boolean isEntryAvailable(DotStyleSettingActivity activity, String entry) {
        return activity.getResources().getIdentifier(entry, "drawable", activity.getPackageName()) != 0;
    }

    /** Shows the circle and each loaded entry, the stored style chosen; nothing to show shows the empty view. */
    public static void showEntries(final DotStyleSettingActivity activity, RecyclerView list, View emptyView) {
        // Position 0 is the plain circle and is stored as 0; each later position is entry position
        // + 1, so list positions and style ids stay aligned.
        final List<Integer> styles = new ArrayList<>();
        styles.add(0);
        for (String entry : activity.entries) {
            styles.add(activity.getResources().getIdentifier(entry, "drawable", activity.getPackageName()));
        }
        // The empty view depends only on entries: with no image styles it shows even though the
        // circle is still listed.
        emptyView.setVisibility(activity.entries.isEmpty() ? View.VISIBLE : View.GONE);
        int selected = 0;
        // Only style 3, an image style from the list, marks an image; for the circle or a custom
        // image the circle (position 0) stays chosen.
        if (AppHelper.getDotStyle() == 3) {
            Object arg = AppHelper.resolveResource(3, Settings2.getString("dot_style_arg", null));
            // If the stored argument resolves to nothing in styles, indexOf gives -1 and Math.max
            // turns it into 0, the circle.
            selected = Math.max(0, styles.indexOf(arg));
        }
        // A pick on position 0 stores style 1 and leaves dot_style_arg as it was; any other pick
        // stores the drawable's name and style 3.
        StyleAdapter adapter = new StyleAdapter(styles, selected, position -> {
            if (position == 0) {
                Settings2.setInt("dot_style", 1);
            } else {
                Settings2.setString("dot_style_arg", AppHelper.resourceName(3, styles.get(position)));
                Settings2.setInt("dot_style", 3);
            }
        });
        // The circle preview is drawn in the stored colour, so a colour change needs a new
        // adapter, which the posted refresh provides.
        adapter.circleColor = AppHelper.getDotColor();
        list.setAdapter(adapter);
    }

    /** Shows the stored settings again, after a reset. */
    public static void reloadDotStyle(DotStyleSettingActivity activity) {
        // The size is stored in pixels and turned back into dp for the bar, e.g. 112 px at density
        // 2.0 is 56 dp, progress 56 - 24 = 32; the size bar's listener does the reverse with
        // dpToPxInt(progress + 24).
        activity.sizeBar.setProgress(Math.round(AppHelper.getDotSize() / activity.getResources().getDisplayMetrics().density) - MIN_SIZE_DP);
        activity.alphaBar.setProgress(AppHelper.getDotAlpha());
        // The list is refreshed by a runnable posted to the list, not by a direct call, so it runs
        // later on the main thread.
        activity.list.post(new DotStyleRefreshRunnable(activity, activity.list, activity.emptyView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.style);
        setContentView(R.layout.activity_dot_style);
        list = findViewById(R.id.dot_style_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emptyView = findViewById(R.id.dot_style_empty);

        LinearLayout colors = findViewById(R.id.dot_colors);
        // Each swatch gets width 0 and weight 1, so the colours share the row equally whatever
        // COLORS holds.
        for (final int color : COLORS) {
            View swatch = new View(this);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(8, 8, 8, 8);
            colors.addView(swatch, params);
            swatch.setOnClickListener(v -> {
                // The colour is stored opaque; the refresh rebuilds the list so the circle preview
                // takes the new colour.
                Settings2.setInt("dot_color", color);
                list.post(new DotStyleRefreshRunnable(this, list, emptyView));
            });
        }

        sizeBar = findViewById(R.id.dot_size);
        // Progress runs from 0 to MAX_SIZE_DP - MIN_SIZE_DP, so every bar position maps into the
        // 24 to 80 dp range.
        sizeBar.setMax(MAX_SIZE_DP - MIN_SIZE_DP);
        sizeBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes only when the finger lifts, so a drag stores one value rather than every
                // step.
                Settings2.setInt("dot_size", DimensionUtils.dpToPxInt(seekBar.getProgress() + MIN_SIZE_DP));
            }
        });
        alphaBar = findViewById(R.id.dot_alpha);
        alphaBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Settings2.setInt("dot_alpha", seekBar.getProgress());
            }
        });
        findViewById(R.id.style_custom).setOnClickListener(v -> StyleSettingsActivity.pickImage(this));
        findViewById(R.id.style_reset).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.reset_dot_style_confirm)
                .setPositiveButton(R.string.reset, new DotStyleResetListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        // Fills the bars and the list from the stored values, which is why the views above must
        // already be found.
        reloadDotStyle(this);

        @SuppressWarnings("unchecked")
        Callable<List<String>> load = (Callable<List<String>>) (Callable<?>) new AutoRotateEntriesCallable(this);
        // The names are loaded on an I/O thread and handed on the main thread to the list
        // consumer, or to the error consumer if the load fails.
        loading = Single.fromCallable(load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DotStyleListConsumer(this, list, emptyView), new DotStyleErrorConsumer(this));
    }

    /** The picked image becomes the dot (style 2, its file's path in dot_style_arg). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every custom pick is copied to the same file in the app's files directory, so a new
        // image replaces the last one.
        File image = new File(getFilesDir(), "cus_dot");
        // The settings change only when this is the image request, the result is OK, a URI came
        // back and copyImage reports success; copyImage runs last because of && short-circuiting.
        if (requestCode == StyleSettingsActivity.REQUEST_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null && StyleSettingsActivity.copyImage(this, data.getData(), image)) {
            Settings2.setString("dot_style_arg", image.getAbsolutePath());
            Settings2.setInt("dot_style", 2);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending load so its consumers are not called after the screen is gone.
        loading.dispose();
        super.onDestroy();
    }

    /** A seek bar listener that acts when the finger lifts. */
    abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Left empty so subclasses implement only onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
