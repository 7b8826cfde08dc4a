/*
 * Pairs the selectable notice percentages with display labels, which a static block builds once.
 */
package app.boost;

import com.beyondsw.touchmaster.app.TouchApp;
import com.ss.squarehome2.R;

import java.util.Locale;

public class PercentOptions {

    public static int indexOfPercent(int percent) {
        for (int i = 0; i < PERCENT_VALUES.length; i++) {
            if (percent == PERCENT_VALUES[i]) return i;
        }
        // Values not in the table, such as 70, give -1.
        return -1;
    }

    public static final int[] PERCENT_VALUES = {0, 90, 85, 80};
    public static final String[] PERCENT_LABELS = new String[PERCENT_VALUES.length];

    static {
        for (int i = 0; i < PERCENT_VALUES.length; i++) {
            int value = PERCENT_VALUES[i];
            // Zero gets the pref_check string and every other value becomes text such as "90%".
            // TouchApp.instance must already be set when this class loads.
            PERCENT_LABELS[i] =
                    value == 0 ? TouchApp.instance.getString(R.string.pref_check) :
                            String.format(Locale.US, "%d%s", value, "%");
        }
    }

}
