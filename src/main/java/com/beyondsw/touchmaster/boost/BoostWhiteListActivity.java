/*
 * The boost whitelist screen, opened from the boost menu: it lists the installed apps in
 * BoostPrefs.MESSENGER_PACKAGES, which the process list keeps checked so a boost leaves them
 * running.
 */
package com.beyondsw.touchmaster.boost;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beyondsw.touchmaster.R;

import app.boost.BoostPrefs;

import java.util.ArrayList;
import java.util.List;

public class BoostWhiteListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.boost_whitelist);
        PackageManager pm = getPackageManager();
        List<CharSequence> labels = new ArrayList<>();
        for (String packageName : BoostPrefs.MESSENGER_PACKAGES) {
            try {
                labels.add(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed, so there is nothing to keep
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        setContentView(listView);
    }
}
