/*
 * Every click calls selectGesture with the fixed argument 3, whichever view was clicked.
 */
package app.settings.listeners;

import android.view.View;

import com.beyondsw.touchmaster.ui.GestureSettingsActivity;

public class GestureClickListener implements View.OnClickListener {

    private final GestureSettingsActivity activity;

    public GestureClickListener(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GestureSettingsActivity.selectGesture(activity, 3);
    }
}
