/*
 * Sorts path strings longest first, with equal lengths treated as equal; orderPaths uses it so
 * that nested mount points come before shorter ones.
 */
package com.cmcm.cloud.picture;

import java.util.Comparator;

/**
 * Used for sort path
 *
 */
final class StringLengthComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        return compareLength((String) left, (String) right);
    }

    public int compareLength(String left, String right) {
        if (left.length() > right.length()) {
            return -1;
        } else if (left.length() < right.length()) {
            return 1;
        } else {
            return 0;
        }
    }
}
