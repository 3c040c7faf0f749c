/*
 * Contract for a picture manager that loads pictures in pages, groups them, and tracks per-group
 * and overall check state under a swappable CheckPolicy. Group indexes address the list returned
 * by getGroups. DefaultPictureManager implements the contract through its base class, and
 * PictureManagerFactory hands it out with the requested policy installed.
 */
package com.cmcm.cloud.manager;

import android.util.Pair;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.List;

public interface PictureDataManager {
    public List loadPictures2(int type, long startTime, int pageSize,
                                   int limit, List sourceList) ;

    public int getTotalCount();

    public long getTotalSize();

    /**
     * Returns the picture count and total size for the given time range, or null when the query
     * fails.
     */
    public Pair<Integer, Long> queryCountAndSize(long startTime, long endTime);

    public void setCheckPolicy(CheckPolicy checkPolicy);

    public CheckPolicy getCheckPolicy();

    public List getGroups();

    public int getSelectableCount(int groupIndex);

    public int getCheckableCount(int groupIndex);

    public long getGroupSize(int groupIndex);

    public CheckState getGroupCheckState(int groupIndex);

    public CheckState getCheckState();

    /*
    * 根据此方法修改所有照片的选择状态
    * */
    public void setCheckState(CheckState checkState);

    /*
    * 根據此方法修改對應分組照片的選擇狀態
    * */
    public void setGroupCheckState(CheckState checkState, int groupIndex);

    public CloudMediaItem getPicture(int groupIndex, int childIndex);

    public int getCheckedCount() ;

    public boolean isCheckable(CloudMediaItem item);

    public boolean isSelectable(CloudMediaItem item);

    public void setGroupChecked(boolean checked, int groupIndex, int itemIndex);

    public boolean isGroupChecked(int groupIndex, int itemIndex);

    public void setCheckedBySize(boolean checked, long checkSize);

    void refresh();

    public PictureSelection getFilter();

    public int getSelectedGroupCount();
}
