/*
 * Orders picker entries by group, highest group number first, then by name text in natural order
 * within a group.
 */
package com.jalmebex.cloud;

import android.content.res.Resources;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class CloudTypeComparator implements Comparator<CloudType> {

    final Resources resources;

    CloudTypeComparator(Resources res) {
        this.resources = res;
    }

    public int compare(CloudType t1, CloudType t2) {
        return compareTypes(t1, t2);
    }

    public int compareTypes(CloudType t1, CloudType t2) {
        // Reversed subtraction puts SUBSCRIBE (3) before CLOUD (2) before ALBUM (1).
        int c = t2.group - t1.group;
        if (c == 0) {
            return NaturalStringComparator.INSTANCE.compare(resources.getString(t1.nameRes), resources.getString(t2.nameRes));
        }
        return c;
    }
}
