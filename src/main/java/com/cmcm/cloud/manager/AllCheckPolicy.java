/*
 * Policy that treats every item as checked: checkability is always true and isAllChecked reports
 * true, while selectability still requires the item to be pinned.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * 全选的filter
 *
 **/
public class AllCheckPolicy implements CheckPolicy {
    /**
     * No-op, since checkability here does not depend on any stored flag.
     */
    @Override
    public void setChecked(CloudMediaItem item, boolean checked) {
    }

    @Override
    public boolean isCheckable(CloudMediaItem item) {
        return true;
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
        return true;
    }
}
