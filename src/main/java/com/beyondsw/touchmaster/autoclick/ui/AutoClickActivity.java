/*
 * Auto-click help: how the bar works, the video link, and the way to the bar, the saved scripts
 * and the auto-click settings.
 */
package com.beyondsw.touchmaster.autoclick.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.beyondsw.touchmaster.R;

import app.autoclick.AutoClickController;
import app.autoclick.listener.ContextClickListener;
import app.screen.IntentUtils;

/**
 * This screen only routes taps: the start button shows the bar and closes the screen, and the two
 * other buttons open their screens on top of it.
 */
public class AutoClickActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_click);
        findViewById(R.id.autoclick_video).setOnClickListener(
                new ContextClickListener(this, getString(R.string.autoclick_video_id)));
        findViewById(R.id.autoclick_start).setOnClickListener(this);
        findViewById(R.id.autoclick_streams).setOnClickListener(this);
        findViewById(R.id.autoclick_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.autoclick_start) {
            // The screen closes after showing the bar, so the bar is left over whatever screen is
            // shown next.
            AutoClickController.getInstance().showNavBar();
            finish();
        } else if (id == R.id.autoclick_streams) {
            // The saved scripts list opens on top of this screen.
            IntentUtils.startActivitySafely(this, AutoClickStreamListActivity.class);
        } else if (id == R.id.autoclick_settings) {
            IntentUtils.startActivitySafely(this, ClickSettingsActivity.class);
        }
    }
}
