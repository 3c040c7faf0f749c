/*
 * Background load of one page of pictures that splits them into day groups and merges those into
 * the manager's group list. doInBackground may first reset the manager's totals, then fetches
 * pictures through loadPictures2. It starts a new group at each unseen formatted date, adds every
 * picture to the newest group, carries the check state over from the manager's last group, and
 * tallies counts and sizes. onPostExecute joins the first new group to the manager's last group
 * when they share a day, appends the rest, and reports through LoadCallback. Both phases read and
 * write the shared BasePictureLoader's fields directly.
 */
package com.cmcm.cloud.manager;

import android.util.Pair;

import com.jalmebex.ui.backup.helper.CustomAsyncTask;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PictureLoadTask extends CustomAsyncTask<Void, Void, List<PictureGroup>> {
    /**
     * Nulled by clearListener, so a finished load no longer calls back.
     */
    private LoadCallback listener;
    final BasePictureLoader pictureManager;
    private int limit, pageSize, type;
    private long startTime;

    public PictureLoadTask(BasePictureLoader pictureManager, int type,
                           long startTime, int pageSize, int limit, LoadCallback listener) {
        this.pictureManager = pictureManager;
        this.type = type;
        this.startTime = startTime;
        this.pageSize = pageSize;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    protected List<PictureGroup> doInBackground(Void... params) {
        if (isCancelled()) {
            KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures doinBackupGround() isCancelled: " + this);
            return null;
        }
        List<PictureGroup> pictureList = new LinkedList<PictureGroup>();

        // Long.MAX_VALUE marks the first load: totals are recomputed and check state is reset. If
        // everything starts checked, the checked size and count are set to the full totals.
        if (startTime == Long.MAX_VALUE) {
            pictureManager.itemCount = pictureManager.getSelectedGroupCount();
            pictureManager.totalCount = pictureManager.itemCount;
            pictureManager.initCheckState();
            pictureManager.updateAllCheckFlag();
            if (pictureManager.allChecked) {
                pictureManager.checkedSize = pictureManager.getTotalSize2();
                pictureManager.checkedCount = pictureManager.totalCount;
            }
        }

        KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures doinBackupGround() beforeLoadPictureList: " + this);
        // 从开始一页一页的加载数据
        if (startTime == 0)
            limit = Integer.MAX_VALUE;

        // With a start time of 0, limit has just been raised to Integer.MAX_VALUE, so this fetch
        // is unbounded.
        List<CloudMediaItem> pictures = pictureManager.loadPictures2(type, startTime, pageSize, limit, pictureManager.sourceList);
        KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures doinBackupGround() LoadPictureList over: " + this);

        int count = 0;
        long size = 0;
        // 日期临时变量
        List<String> tmpDateList = new ArrayList<String>();
        // Null or empty results yield an empty group list, not null.
        if (pictures != null && pictures.size() > 0) {
            // 取得同一天数据
            for (int i = 0; i < pictures.size(); i++) {
                // 添加这条数据,首先获取时间
                String time = pictureManager.dateFormat.format(pictures.get(i).getCreatedAt());
                /**
                 * 如果这一组数据不存在，创建
                 */
                if (!tmpDateList.contains(time)) {
                    // Parsing the formatted string back gives the start of that date under
                    // dateFormat; negative or unparseable values become 0, which marks the group
                    // as undated.
                    long dayTime = 0;
                    try {
                        dayTime = pictureManager.dateFormat.parse(time).getTime();
                        dayTime = dayTime < 0 ? 0 : dayTime;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dayTime = 0;
                    }
                    PictureGroup group = new PictureGroup();
                    group.setDayTime(dayTime);
                    if (dayTime > 0) {
                        // One day minus 1 ms later: a dayTime of 86,400,000 gives an end time of
                        // 172,799,999.
                        group.setEndTime(dayTime + 24 * 60 * 60 * 1000 - 1);
                    } else {
                        group.setEndTime(0);
                    }
                    group.setPictures(new ArrayList<CloudMediaItem>());
                    // A group on the same day as the manager's last group continues it, so it
                    // takes that group's state and leaves lastGroupChecked unchanged. Otherwise
                    // the state follows allChecked, and lastGroupChecked records it for the
                    // pictures that follow.
                    if (pictureManager.groups.size() > 0 && pictureManager.groups.get(pictureManager.groups.size() - 1).getDayTime() == dayTime) {
                        group.setCheckState(pictureManager.groups.get(pictureManager.groups.size() - 1).getCheckState());
                    } else if (pictureManager.allChecked != true) {
                        group.setCheckState(CheckState.NOT_CHECK);
                        pictureManager.lastGroupChecked = false;
                    } else {
                        group.setCheckState(CheckState.ALL_CHECK);
                        pictureManager.lastGroupChecked = true;
                    }
                    pictureList.add(group);
                    tmpDateList.add(time);
                    // Running tallies restart for each new group.
                    size = count = 0;
                }
                PictureGroup group = pictureList.get(pictureList.size() - 1);
                /**
                 * 状态更新
                 */
                if (pictureManager.lastGroupChecked == false) {
                    // Each picture is marked checked or unchecked according to its group's
                    // starting state.
                    pictureManager.notifyPictureChecked(pictures.get(i), false);
                } else {
                    pictureManager.notifyPictureChecked(pictures.get(i), true);
                }

                group.getPictures().add(pictures.get(i));

                if (i == 0 && group.getPictures().size() == group.getCount()) {
                    count = group.getCount();
                    size = group.getSize();
                }

                // 添加成功则更新信息
                if (group.getPictures().size() >= group.getCount()) {
                    // A new group's count starts at 0 and rises with each added picture, so this
                    // branch runs for every picture until a range query sets a larger count. Three
                    // pictures of 100, 200 and 300 bytes give count 3 and size 600.
                    count++;
                    size += pictures.get(i).getSize2();
                    group.setCount(count);
                    group.setSize(size);
                    // Checked tallies grow only when the group started checked, and only for
                    // selectable pictures.
                    if (pictureManager.lastGroupChecked) {
                        if (pictureManager.isSelectable(pictures.get(i))) {
                            group.setCheckedCount(group.getCheckedCount() + 1);
                            group.setCheckedSize(group.getCheckedSize() + pictures.get(i).getSize2());
                        }
                    }

                    if (pictureManager.isSelectable(pictures.get(i))) {
                        group.setSelectableCount(group.getSelectableCount() + 1);
                        group.setSelectableSize(group.getSelectableSize() + pictures.get(i).getSize2());
                    }
                }

                // 获取该组的总数等信息
                if (i == pictures.size() - 1 && group.getPictures().size() == group.getCount()) {
                    // At the page's last picture, a group whose count still matches its loaded
                    // pictures gets the full day totals from a range query. When more pictures of
                    // that day remain, count then exceeds the list length. Selectable figures are
                    // set to the totals, and checked figures too when the group started checked; a
                    // null result keeps the loaded tallies.
                    Pair<Integer, Long> pair = pictureManager.queryCountAndSize(group.getDayTime(), group.getEndTime());
                    if (pair != null) {
                        group.setCount(pair.first);
                        group.setSize(pair.second);
                        group.setSelectableCount(group.getCount());
                        group.setSelectableSize(group.getSize());
                        if(pictureManager.lastGroupChecked){
                            group.setCheckedCount(group.getCount());
                            group.setCheckedSize(group.getSize());
                        }
                    }
                }

            }
        }

        KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures doinBackupGround() loadOver return: " + this);

        return pictureList;
    }



    /**
     * After this call, onPostExecute only logs instead of calling onLoadEnd.
     */
    public void clearListener() {
        if (null != listener) {
            listener = null;
        }
    }

    @Override
    public void onPostExecute(List<PictureGroup> pictureList) {
        super.onPostExecute(pictureList);

        KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures onPostExecute() beforeLoadPictureList: " + this);
        int onLoadCount = 0;
        // A null or empty result leaves the groups unchanged and still reports, with a loaded
        // count of 0.
        if (pictureList != null && !pictureList.isEmpty()) {

            if (pictureManager.isEmpty()) {
                pictureManager.groups.addAll(pictureList);
            } else {
                // 判断日期是否相等，需要处理一个条目情况
                PictureGroup lastGroup = pictureManager.groups.get(pictureManager.groups.size() - 1);
                PictureGroup nextGroup = pictureList.get(0);
                // A page can split a day. The split part's pictures are appended to the existing
                // group, and only its picture list is kept, not its tallies. For an existing last
                // day D and new groups D with 4 pictures and E with 6, the 4 pictures join D, E is
                // appended, and the loaded count is 10.
                if (lastGroup.getDayTime() == nextGroup.getDayTime()) {
                    lastGroup.getPictures().addAll(pictureList.get(0).getPictures());
                    onLoadCount = onLoadCount + pictureList.get(0).getPictures().size();
                    pictureList.remove(0);
                    if (!pictureList.isEmpty()) {
                        pictureManager.groups.addAll(pictureList);
                    }
                } else {
                    pictureManager.groups.addAll(pictureList);
                }
            }
            // A merged first group has already been removed from pictureList, so its pictures are
            // not counted twice.
            for (int i = 0; i < pictureList.size(); i++) {
                int size = pictureList.get(i).getPictures().size();
                onLoadCount += size;
            }
        }
        if (null != listener) {
            KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures onPostExecute() onLoadEnd callback: " + this);
            // itemCount is the total set on the first load.
            listener.onLoadEnd(pictureManager.groups,onLoadCount,pictureManager.itemCount);
        } else {
            KLog.debug(LogModule.scan, "ActivityLife BaseLoadPictures onPostExecute() onLoadEnd callback == null: " + this);
        }
    }
}
