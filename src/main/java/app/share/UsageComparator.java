/*
 * Orders map entries by their Integer value, highest first, so share targets can be ranked by
 * usage count.
 */
package app.share;

import java.util.Comparator;
import java.util.Map;

public final class UsageComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;
        int i1 = (Integer) entry1.getValue();
        int i2 = (Integer) entry2.getValue();
        return i2 - i1;
    }
}
