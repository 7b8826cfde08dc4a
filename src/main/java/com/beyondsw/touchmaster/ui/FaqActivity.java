/*
 * The FAQ: a few questions, each opening its answer.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import com.beyondsw.touchmaster.R;

public class FaqActivity extends Activity {
    public static final int[][] ENTRIES = {
            {R.string.faq_float_icon_disappear_title, R.string.faq_float_icon_disappear_msg},
            {R.string.faq_autorun_title, R.string.faq_autorun_msg},
            {R.string.faq_cap_location_title, R.string.faq_cap_location_msg},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.faq);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);
        for (final int[] entry : ENTRIES) {
            SettingRows.row(list, entry[0], v -> new AlertDialog.Builder(this)
                    .setTitle(entry[0])
                    .setMessage(entry[1])
                    .setPositiveButton(android.R.string.ok, null)
                    .show());
        }
    }
}
