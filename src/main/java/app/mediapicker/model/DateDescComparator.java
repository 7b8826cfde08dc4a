/*
 * Sorts MediaObjects by dateModified with the newest first, returning only the sign of the
 * difference. Both arguments are cast, so any other element type throws ClassCastException.
 */
package app.mediapicker.model;

import java.util.Comparator;

public final class DateDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MediaObject m1 = (MediaObject) o1;
        MediaObject m2 = (MediaObject) o2;
        long diff = m2.getDateModified() - m1.getDateModified();
        if (diff > 0) return 1;
        if (diff < 0) return -1;
        return 0;
    }
}
