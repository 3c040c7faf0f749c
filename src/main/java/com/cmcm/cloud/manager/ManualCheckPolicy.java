/*
 * Policy where the user checks items one by one. setChecked stores the choice in the item's
 * backed-up flag, and an item counts as checked only if it is pinned and that flag is set. Nothing
 * starts checked.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * 手动选择的filter
 *
 **/
public class ManualCheckPolicy implements CheckPolicy {

    @Override
    public void setChecked(CloudMediaItem item, boolean checked) {
        item.setBackedUp(checked);
    }

    @Override
    public boolean isCheckable(CloudMediaItem item) {
        return isSelectableItem(item) && item.isBackedUp();
    }

    @Override
    public boolean isSelectable(CloudMediaItem item) {
        return isSelectableItem(item);
    }

    private boolean isSelectableItem(CloudMediaItem item) {
        return item.isPinned();
    }

    @Override
    public boolean isAllChecked() {
        return false;
    }
}
