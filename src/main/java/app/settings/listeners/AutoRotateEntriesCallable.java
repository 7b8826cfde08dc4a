/*
 * Produces the subset of the auto_rotate_entries string array that
 * DotStyleSettingActivity.isEntryAvailable accepts, keeping array order.
 */
package app.settings.listeners;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;
import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class AutoRotateEntriesCallable implements Callable {
    private final DotStyleSettingActivity activity;

    public AutoRotateEntriesCallable(DotStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        String[] resources = activity.getResources().getStringArray(R.array.auto_rotate_entries);
        List<String> list;
        // An empty array returns Collections.emptyList(), which cannot be modified, rather than a
        // new ArrayList.
        if (resources.length > 0) {
            // Capacity equals the array length, the most entries that can pass. For example, five
            // entries with two unavailable give a three-element list.
            list = new ArrayList<>(resources.length);
            String[] strArr = resources;
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                String entry = strArr[i];
                if (DotStyleSettingActivity.isEntryAvailable(this.activity, entry)) {
                    list.add(entry);
                }
            }
        } else {
            list = Collections.emptyList();
        }
        return list;
    }
}
