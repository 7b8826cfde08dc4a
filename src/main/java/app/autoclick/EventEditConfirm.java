/*
 * Copies the event editor dialog's fields into a ClickAction when the dialog is confirmed. The
 * constructor only stores the widgets, and onConfirm reads them once. The values in the dialog at
 * confirm time are what get saved, with no checks beyond number parsing.
 */
package app.autoclick;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.concurrent.TimeUnit;

import app.autoclick.action.ClickAction;
import dialog.config.DialogCallback;
import dialog.config.DialogClickListener;

public class EventEditConfirm implements DialogClickListener {

    public final ClickAction item;
    public final EditText titleText;
    public final RadioButton modeOneRadio;
    public final RadioButton modeTwoRadio;
    public final RadioButton modeThreeRadio;
    public final EditText intervalText;
    public final Spinner unitSpinner;
    public final EditText durationText;

    public EventEditConfirm(FloatMenuView menuView, ClickAction item, EditText titleText, RadioButton modeOneRadio, RadioButton modeTwoRadio, RadioButton modeThreeRadio, EditText intervalText, Spinner unitSpinner, EditText durationText) {
        this.item = item;
        this.titleText = titleText;
        this.modeOneRadio = modeOneRadio;
        this.modeTwoRadio = modeTwoRadio;
        this.modeThreeRadio = modeThreeRadio;
        this.intervalText = intervalText;
        this.unitSpinner = unitSpinner;
        this.durationText = durationText;
    }

    @Override
    public void onConfirm(DialogCallback dialog, int which) {
        // Only which == -1 saves. Any other button leaves the item untouched.
        if (which == -1) {
            this.item.title = this.titleText.getText().toString().trim();
            // If no radio is checked, mode keeps its previous value.
            if (this.modeOneRadio.isChecked()) {
                this.item.mode = 1;
            } else if (this.modeTwoRadio.isChecked()) {
                this.item.mode = 2;
            } else if (this.modeThreeRadio.isChecked()) {
                this.item.mode = 3;
            }

            // As FloatMenuView wires it, intervalText is the count field. Empty or non-numeric
            // input saves a count of 0.
            int count = 0;
            try {
                count = Integer.parseInt(this.intervalText.getText().toString().trim());
            } catch (NumberFormatException ignored) {

            }

            this.item.count = count;
            int index = this.unitSpinner.getSelectedItemPosition();
            // durationText holds the interval amount. Unparseable input falls back to 50 units.
            long value = 50L;

            try {
                value = Long.parseLong(this.durationText.getText().toString().trim());
            } catch (NumberFormatException ignored) {

            }

            TimeUnit unit;
            // The spinner position picks the unit, so 5 at position 1 (minutes) gives 300000 ms.
            // Any other position leaves intervalMillis as it was.
            switch (index) {
                case 0:
                    unit = TimeUnit.SECONDS;
                    this.item.intervalMillis = unit.toMillis(value);
                    break;
                case 1:
                    unit = TimeUnit.MINUTES;
                    this.item.intervalMillis = unit.toMillis(value);
                    break;
                case 2:
                    unit = TimeUnit.HOURS;
                    this.item.intervalMillis = unit.toMillis(value);
                default:
            }
        }

    }
}
