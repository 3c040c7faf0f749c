/*
 * Serializable holder for one day's pictures, with the day's start and end times, total count and
 * size, and checked and selectable tallies. PictureLoadTask builds each group and fills the
 * tallies as pictures arrive, then may overwrite count and size with the full day totals. A
 * picture list shorter than count therefore marks a group that is only partly loaded.
 * DefaultPictureManager.updateGroupCounts rewrites the checked and selectable counts when the
 * policy changes, and checkState stays null until a loader sets it.
 */
package com.cmcm.cloud.manager;

import java.io.Serializable;
import java.util.List;

/**
 * picture分组数据
 */
public class PictureGroup implements Serializable {
    /**
     * 这个分组中的照片个数
     */
    private int count;
    /**
     * 这个分组中的照片总尺寸
     */
    private long size;

    /*
    * 这个分组中存储的已选择的照片数量
    * */
    private int checkedCount;
    /*
    * 这个分组中存储的已选择的照片总尺寸
    * */
    private long checkedSize;

    /*
       * 这个分组中可选择的照片数量
       * */
    private int selectableCount;
    /*
    * 这个分组中可选择的照片总尺寸
    * */
    private long selectableSize;

    /**
     * 这个分组中所有照片
     */
    private List pictures;

    /**
     * 照片的起始日期
     */
    private long dayTime;
    /**
     * 照片的结束日期
     */
    private long endTime;
    /*
    * 记录这个分组中的选择状态
    * */
    private CheckState checkState;

    /**
     * @return pictures
     */
    public List getPictures() {
        return pictures;
    }
    @Override
    public String toString(){
        // Prints the picture list itself, so the output grows with the group.
        return "group.count = "+count+", group.size = "+ size+", list = "+ pictures;
    }
    /**
     * @param pictures 要设置的 pictures
     */
    public void setPictures(List pictures) {
        this.pictures = pictures;
    }

    /**
     * @return size
     */
    public long getSize() {
        return size;
    }

    /**
     * @param size 要设置的 size
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @return count
     */
    public int getCount() {
        // Either the number of pictures added so far or, once a range query has completed the
        // group, the day's full total.
        return count;
    }

    /**
     * @param count 要设置的 count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return checkState
     */
    public CheckState getCheckState() {
        return checkState;
    }

    /**
     * @param checkState 要设置的 checkState
     */
    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    /**
     * dayTime
     *
     * @return the dayTime
     */
    public long getDayTime() {
        // Start of the day in milliseconds, or 0 when the date could not be parsed.
        return dayTime;
    }

    /**
     * @param dayTime 要设置的 dayTime
     */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * endTime
     *
     * @return the endTime
     */
    public long getEndTime() {
        // dayTime plus one day minus one millisecond, or 0 for an undated group.
        return endTime;
    }

    /**
     * @param endTime 要设置的 endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * May count only the loaded pictures or, for a group completed by a range query, the day's
     * queried total.
     */
    public int getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public long getCheckedSize() {
        return checkedSize;
    }

    public void setCheckedSize(long checkedSize) {
        this.checkedSize = checkedSize;
    }

    public int getSelectableCount() {
        return selectableCount;
    }

    public void setSelectableCount(int selectableCount) {
        this.selectableCount = selectableCount;
    }

    /**
     * Only accumulated by PictureLoadTask; updateGroupCounts does not change it.
     */
    public long getSelectableSize() {
        return selectableSize;
    }

    public void setSelectableSize(long selectableSize) {
        this.selectableSize = selectableSize;
    }
}
