/*
 * The boost settings screen, opened from the boost menu: one choice per notice threshold in
 * PercentOptions, the first meaning the remote default. Picking one stores it through BoostPrefs.
 * A box below turns the memory notice (card and badge) on or off.
 */
package com.beyondsw.touchmaster.boost;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.beyondsw.touchmaster.R;

import app.boost.BoostPrefs;
import app.boost.PercentOptions;

public class BoostSettingsActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.boost_settings);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, PercentOptions.PERCENT_LABELS));
        listView.setItemChecked(PercentOptions.indexOfPercent(BoostPrefs.getNoticePercent()), true);
        listView.setOnItemClickListener(this);
        CheckBox notice = new CheckBox(this);
        notice.setText(R.string.boost_notice_switch);
        notice.setChecked(BoostPrefs.isNoticeEnabled());
        notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BoostPrefs.setNoticeEnabled(isChecked);
            }
        });
        // A footer keeps the options' positions; it is not an option itself. The box sits in a
        // frame, since the single-choice list re-checks every Checkable row, footers too.
        FrameLayout footer = new FrameLayout(this);
        footer.addView(notice);
        listView.addFooterView(footer, null, false);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BoostPrefs.setNoticePercent(PercentOptions.PERCENT_VALUES[position]);
    }
}
