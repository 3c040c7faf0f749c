/*
 * Carries the selection built by BasePictureLoader.getFilter: ids of checked pictures, ids of
 * unchecked pictures in the last group, and the time-range queries, with owner pointing back to
 * the loader.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.picture.query.CompositeQuery;

public class PictureSelection {

    public CompositeQuery ranges;
    public long[] checkedIds;
    public long[] uncheckedIds;

    final BasePictureLoader owner;

    public PictureSelection(BasePictureLoader owner) {
        this.owner = owner;
    }

    public long[] getCheckedIds() {
        return checkedIds;
    }

    public void setCheckedIds(long[] checkedIds) {
        this.checkedIds = checkedIds;
    }

    public long[] getUncheckedIds() {
        return uncheckedIds;
    }

    public void setUncheckedIds(long[] uncheckedIds) {
        this.uncheckedIds = uncheckedIds;
    }

    public CompositeQuery getRanges() {
        return ranges;
    }

    public void setRanges(CompositeQuery ranges) {
        this.ranges = ranges;
    }

}
