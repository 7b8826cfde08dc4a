/*
 * The floating icon screen: the menu at a fixed position (stable_pos, with a tip shown once), the
 * vibration on the dot's tap, long press and double tap (dot_feedback bits 1, 2, 4) and the
 * double-tap timeout. The running dot and menu read these settings.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.beyondsw.touchmaster.R;

import app.prefs.Prefs;
import app.prefs.Settings2;
import app.settings.listeners.FloatIconNeverShowListener;

public class FloatIconSettingsActivity extends Activity {
    public static final float[] TIMEOUTS = {0.2f, 0.3f, 0.4f, 0.5f};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.float_icon);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);

        SettingRows.toggle(list, R.string.floatmenu_stable_pos, Settings2.isStablePos(), (button, on) -> {
            Settings2.setBoolean("stable_pos", on);
            if (on && !Prefs.getBoolean("sr_never_show_3", false)) {
                CheckBox never = SettingRows.neverShowBox(this);
                SettingRows.showTip(this, R.string.stable_pos_tip, never, new FloatIconNeverShowListener(this, never));
            }
        });
        SettingRows.toggle(list, R.string.touch_feedback, Settings2.getDotFeedback() != 0,
                (button, on) -> Settings2.setInt("dot_feedback", on ? 1 | 2 | 4 : 0));

        CharSequence[] labels = new CharSequence[TIMEOUTS.length];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Math.round(TIMEOUTS[i] * 1000) + " ms";
            if (TIMEOUTS[i] == Settings2.getDoubleClickTimeout()) {
                checked = i;
            }
        }
        SettingRows.choice(list, R.string.doubleclick_timeout, labels, checked,
                which -> Settings2.setFloat("doubleclick_timeout", TIMEOUTS[which]));
    }
}
