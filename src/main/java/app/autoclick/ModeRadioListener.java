/*
 * Makes three radio buttons act as one exclusive group and enables only the inputs that belong to
 * the checked mode. As FloatMenuView wires it, modeRadio is mode 1 with no inputs, modeRadio1 is
 * mode 2 with the interval input and unit spinner, and modeRadio2 is mode 3 with the count input.
 */
package app.autoclick;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

public class ModeRadioListener implements CompoundButton.OnCheckedChangeListener {

    public final RadioButton modeRadio;
    public final EditText modeInput1;
    public final Spinner modeSpinner;
    public final EditText modeInput2;
    public final RadioButton modeRadio1;
    public final RadioButton modeRadio2;

    public ModeRadioListener(FloatMenuView menuView, RadioButton modeRadio, EditText modeInput1, Spinner modeSpinner, EditText modeInput2, RadioButton modeRadio1, RadioButton modeRadio2) {
        this.modeRadio = modeRadio;
        this.modeInput1 = modeInput1;
        this.modeSpinner = modeSpinner;
        this.modeInput2 = modeInput2;
        this.modeRadio1 = modeRadio1;
        this.modeRadio2 = modeRadio2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks arrive here too, including the ones this method triggers on the other two
        // buttons. They are ignored so the handler does not act on its own changes.
        if (isChecked) {
            RadioButton disabledButton;
            if (buttonView == this.modeRadio) {
                modeInput1.setEnabled(false);
                modeSpinner.setEnabled(false);
                modeInput2.setEnabled(false);
                modeRadio1.setChecked(false);
                disabledButton = this.modeRadio2;
                disabledButton.setChecked(false);
            } else {
                // Mode 2 enables the interval input and unit spinner, then returns early. The
                // block after the else-if handles mode 3.
                if (buttonView == this.modeRadio1) {
                    modeInput1.setEnabled(true);
                    modeSpinner.setEnabled(true);
                    modeInput2.setEnabled(false);
                    modeRadio.setChecked(false);
                    disabledButton = this.modeRadio2;
                    disabledButton.setChecked(false);
                    return;
                } else if (buttonView != this.modeRadio2) {
                    return;
                }
                modeInput1.setEnabled(false);
                modeSpinner.setEnabled(false);
                this.modeInput2.setEnabled(true);
                modeRadio.setChecked(false);
                disabledButton = this.modeRadio1;
                disabledButton.setChecked(false);
            }
        }

    }
}
