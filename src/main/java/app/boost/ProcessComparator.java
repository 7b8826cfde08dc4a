/*
 * Orders app entries so that unchecked ones come before checked ones; entries with the same
 * checked state compare as equal.
 */
package app.boost;

import app.boost.info.AppInfoHolder;

import java.util.Comparator;

public class ProcessComparator implements Comparator<AppInfoHolder> {
    public ProcessComparator(ProcessLoader processLoader) {

    }

    @Override
    public int compare(AppInfoHolder appInfoHolder, AppInfoHolder appInfoHolder2) {
        // A checked entry compared with an unchecked one gives 1, so the checked entry moves
        // later.
        return appInfoHolder.checked && !appInfoHolder2.checked ? 1 : (appInfoHolder.checked || !appInfoHolder2.checked) ? 0 : -1;
    }
}
