/*
 * Holds a string-to-boolean map and a position, and flags takes the second map argument.
 */
package app.ui.model;

import java.util.Map;

public class FilterState {
    public Map<String, Boolean> flags;
    public int position;

    public FilterState(Map<String, Boolean> switchMap, Map<String, Boolean> lockMap, int pager) {
        this.flags = lockMap;
        this.position = pager;
    }
}
