/*
 * The FAQ: a few questions, each opening its answer; the uninstall answer's button removes the
 * device admin and asks to uninstall the app.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import com.beyondsw.touchmaster.R;

import app.analytics.EventTracker;
import placements.AdCache;

/**
 * Builds one row for each question in the order of ENTRIES.
 */
public class FaqActivity extends Activity {
    /**
     * Each pair holds a title and a message string resource; the title id also selects the
     * uninstall button and gives the logged name.
     */
    public static final int[][] ENTRIES = {
            {R.string.faq_float_icon_disappear_title, R.string.faq_float_icon_disappear_msg},
            {R.string.faq_autorun_title, R.string.faq_autorun_msg},
            {R.string.faq_cap_location_title, R.string.faq_cap_location_msg},
            {R.string.faq_uninstall_title, R.string.faq_uninstall_msg},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.faq);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);
        for (final int[] entry : ENTRIES) {
            SettingRows.row(list, entry[0], v -> {
                // Logs the resource's entry name rather than the displayed text, so the same
                // question is logged the same way in every language.
                EventTracker.logFaqClick(getResources().getResourceEntryName(entry[0]));
                AlertDialog.Builder answer = new AlertDialog.Builder(this)
                        .setTitle(entry[0])
                        .setMessage(entry[1])
                        .setPositiveButton(android.R.string.ok, null);
                // Only the question whose title is faq_uninstall_title gets the neutral button,
                // which calls AdCache.uninstallSelf.
                if (entry[0] == R.string.faq_uninstall_title) {
                    answer.setNeutralButton(R.string.faq_btn_uninstall, (dialog, which) -> AdCache.uninstallSelf(this));
                }
                answer.show();
            });
        }
    }
}
