/*
 * Policy that selects only pinned items that are either unmarked or marked with an ok result.
 * Among those, the item's backed-up flag, written by setChecked, decides whether it counts as
 * checked, and everything starts checked.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * 智能选择的filter
 *
 */
public class SmartCheckPolicy implements CheckPolicy {
    @Override
    public void setChecked(CloudMediaItem item, boolean checked) {
        item.setBackedUp(checked);
    }

    @Override
    public boolean isCheckable(CloudMediaItem item) {
        return isSmartSelectable(item) && item.isBackedUp();
    }

    @Override
    public boolean isSelectable(CloudMediaItem item) {
        return isSmartSelectable(item);
    }

    private boolean isSmartSelectable(CloudMediaItem item) {
        // Equivalent to pinned and (not marked or result ok): a pinned, marked item whose result
        // is not ok is not selectable.
        return (item.isPinned() && !item.isMarked()) || (item.isMarked() && item.isPinned() && item.isResultOk());
    }

    @Override
    public boolean isAllChecked() {
        return true;
    }
}
