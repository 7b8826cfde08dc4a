/*
 * The gesture screen: edge gestures on or off, the action of each edge swipe (1 left, 2 right,
 * 3 bottom) and of the dot's tap, double tap and long press (4, 5, 6), picked from GestureAction's
 * list, and the help video. A pick is stored by name, which the dot and the
 * edge strips read when they fire; the strips are shown or hidden at once.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.touchmaster.R;

import java.util.List;

import app.prefs.AppHelper;
import app.prefs.GestureAction;
import app.prefs.Settings2;
import app.settings.listeners.GestureClickListener;
import app.settings.listeners.GestureHelpClickListener;
import gesture.overlay.GestureController;

public class GestureSettingsActivity extends Activity {
    /**
     * KEYS, TITLES and rows are parallel and indexed by gesture number 1 to 6; index 0 is an
     * unused placeholder so the numbers need no offset.
     */
    public static final String[] KEYS = {null, "left_ges_action", "right_ges_action", "bottom_ges_action",
            "dot_tap_action", "dot_double_action", "dot_long_action"};
    public static final int[] TITLES = {0, R.string.left_gesture, R.string.right_gesture, R.string.bottom_gesture,
            R.string.settings_dot_click, R.string.double_click, R.string.long_click};

    /**
     * rows[0] stays null because the loop in onCreate starts at 1.
     */
    public final View[] rows = new View[KEYS.length];

    /**
     * Any number outside 1 to 5 falls to the default branch and gives the long-press action.
     */
    public static String currentAction(int which) {
        switch (which) {
            case 1:
                return AppHelper.getLeftGestureAction();
            case 2:
                return AppHelper.getRightGestureAction();
            case 3:
                return AppHelper.getBottomGestureAction();
            case 4:
                return Settings2.getDotTapAction();
            case 5:
                return Settings2.getDotDoubleAction();
            default:
                return Settings2.getDotLongAction();
        }
    }

    /** Lists the actions for gesture which; a pick is stored and shown, and an edge strip follows it. */
    public static void selectGesture(final GestureSettingsActivity activity, final int which) {
        // checked stays -1 when the stored name matches none of the selectable actions, and the
        // dialog then opens with nothing selected.
        final List<GestureAction> actions = GestureAction.getSelectableActions();
        CharSequence[] labels = new CharSequence[actions.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(actions.get(i).titleRes);
            if (actions.get(i).name().equals(currentAction(which))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(TITLES[which])
                .setSingleChoiceItems(labels, checked, (dialog, pick) -> {
                    GestureAction action = actions.get(pick);
                    // The action is stored by its constant name; onCreate reads it back with
                    // GestureAction.valueOf, so a stored value must be one of those names.
                    Settings2.setString(KEYS[which], action.name());
                    SettingRows.setSummary(activity.rows[which], activity.getString(action.titleRes));
                    // Only the three edge swipes are passed to the controller at once; for the
                    // dot's gestures (4 to 6) storing the name is all that happens here.
                    GestureController controller = GestureController.InstanceHolder.INSTANCE;
                    if (which == 1) {
                        controller.onLeftModeChanged(action);
                    } else if (which == 2) {
                        controller.onRightModeChanged(action);
                    } else if (which == 3) {
                        controller.onBottomModeChanged(action);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gesture);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);
        // Switching on asks the controller to refresh its strips with the application context;
        // switching off hides all of them.
        SettingRows.toggle(list, R.string.ges_switch, AppHelper.isGestureEnabled(), (button, on) -> {
            Settings2.setBoolean("ges_enable", on);
            if (on) {
                GestureController.InstanceHolder.INSTANCE.refreshIfPermitted(getApplicationContext());
            } else {
                GestureController.InstanceHolder.INSTANCE.hideAll();
            }
        });
        // Starts at 1 so the placeholder at index 0 gets no row; rows[i] is kept so a pick can
        // update that row's summary.
        for (int i = 1; i < KEYS.length; i++) {
            final int which = i;
            String title = getString(TITLES[i]);
            // The summary is the stored action's title.
            String summary = getString(GestureAction.valueOf(currentAction(i)).titleRes);
            // The bottom swipe (3) gets GestureClickListener instead of the action list that the
            // other gestures open through selectGesture.
            rows[i] = SettingRows.row(list, title, summary, i == 3 ? new GestureClickListener(this)
                    : v -> selectGesture(this, which));
        }
        SettingRows.row(list, R.string.ges_guide, new GestureHelpClickListener(this, getString(R.string.ges_guide_video_id)));
    }
}
