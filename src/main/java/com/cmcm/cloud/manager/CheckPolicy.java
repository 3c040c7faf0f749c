/*
 * Per-item rule set that a picture manager delegates to: whether an item can be selected, whether
 * it counts as checked, how checking is stored, and whether everything starts checked.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

/**
 * 选择策略接口
 */
public interface CheckPolicy {

    public abstract void setChecked(CloudMediaItem item, boolean isChecked);

    public abstract boolean isCheckable(CloudMediaItem item);

    public abstract boolean isSelectable(CloudMediaItem item);

    public abstract boolean isAllChecked();
}
