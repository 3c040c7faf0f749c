/*
 * Keeps pictures grouped by calendar day, newest group first, and tracks which are checked at
 * three levels: each picture through the CheckPolicy listener, each group through its checked
 * count and size, and the whole set through checkedCount, checkedSize and checkState.
 * loadPictures3 starts a PictureLoadTask for one page, and addPicture, removePicture and
 * replacePicture edit the groups in place. Checking a picture or a group first moves the running
 * totals, then recomputes the group state and the overall state from those totals. getFilter turns
 * the result into a PictureSelection of explicit ids plus time-range queries.
 */
package com.cmcm.cloud.manager;

import com.jalmebex.ui.backup.helper.AsyncStatus;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.task.CloudMediaOperation;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.CompositeQuery;
import com.cmcm.cloud.picture.query.CreateTimeRangeQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 云服务通用图片加载
 */
public abstract class BasePictureLoader implements PictureDataManager {

    /*
     * 操作图片信息
     */
    protected CloudMediaOperation dataOperator = null;

    /**
     * 图片选中监听
     */
    protected CheckPolicy listener;

    /*
     * 图片过滤类型
     */
    protected List sourceList;

    /*
     * 按日期分组
     */
    protected List<PictureGroup> groups;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set true by ALL_CHECK and false by NOT_CHECK, while NOT_ALL_CHECK leaves it unchanged; when
     * true, getFilter adds a range covering every group.
     */
    boolean allChecked = true;
    /**
     * Whether the last group, which holds the oldest day, was checked as a whole; getFilter then
     * selects that day by time range and lists its unchecked pictures apart.
     */
    boolean lastGroupChecked = true;

    /*
     * 图片总数
     */
    protected int itemCount;

    /*
     * 用于判断全选的图片总数
     */
    protected int totalCount;

    /**
     * Running totals over all groups, kept by delta as pictures and groups are toggled rather than
     * recounted.
     */
    int checkedCount = 0;
    long checkedSize = 0;

    /**
     * Overall state; refreshOverallCheck derives it by comparing checkedCount with totalCount.
     */
    private CheckState checkState;
    private PictureLoadTask loadTask;
    private List cachedItems;
    private long loadOffset = 0L;

    /**
     * initCheckState runs before any listener can be set, so it leaves the default flags and
     * checkState stays null. If the operator lookup throws, the error is logged and dataOperator
     * stays null.
     */
    protected BasePictureLoader() {
        cachedItems = new ArrayList<CloudMediaItem>();
        initCheckState();
        try {
            dataOperator = EngineOperator.getQuickPicModel();
        } catch (Exception e) {
            KLog.error(LogModule.alone,"mPictureDataOperator "+KLog.describeThrowable(e));
        }
    }

    @Override
    public void setCheckPolicy(CheckPolicy listener) {
        this.listener = listener;
    }

    @Override
    public CheckPolicy getCheckPolicy() {
        return this.listener;
    }

    public void setSourceList(List sourceList) {
        this.sourceList = sourceList;
    }

    public List getSourceList() {
        return this.sourceList;
    }

    /**
     * Without a listener this does nothing, so per-picture state is not kept anywhere.
     */
    public void notifyPictureChecked(CloudMediaItem picture, boolean checked) {
        if (listener != null) {
            listener.setChecked(picture, checked);
        }
    }

    /**
     * With no listener every picture reads as unchecked, which also empties the id lists built by
     * getFilter.
     */
    @Override
    public boolean isCheckable(CloudMediaItem picture) {
        if (listener != null) {
            return listener.isCheckable(picture);
        }
        return false;
    }

    /*  分页加载 */
    public void loadPictures3(int type, long offset,final int limit, final int changeType,
                              LoadCallback callback) {
        // A negative limit is clamped to 0 before it reaches the task.
        int defaultCount = Math.max(limit, 0);
        // Long.MAX_VALUE acts as a reset: groups and cached items are cleared, and onLoadFailed
        // fires only when a group list already existed.
        if (offset == Long.MAX_VALUE) {
            if (groups != null) {
                groups.clear();
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
            if (cachedItems != null) {
                cachedItems.clear();
            }
        }
        if (groups == null) {
            groups = new ArrayList();
        }
        // While a task is running the new request is dropped with only a log line, and this
        // callback gets neither onLoadStart nor any later result.
        if (loadTask != null && loadTask.getStatus() == AsyncStatus.RUNNING) {
            KLog.debug(LogModule.scan,"ActivityLife BaseLoadPictures loadPictures() cancel load request : " + this + " MAsyncTask : " + loadTask);
        } else {
            if (callback != null) {
                callback.onLoadStart();
            }
            // The old task's listener is detached before the field is overwritten, so it can no
            // longer report into a callback after the new task starts.
            cancelLoadTask();
            loadTask = new PictureLoadTask(this, type, offset, defaultCount,
                    changeType, callback);
            loadTask.execute(new Void[0]);
        }
    }


    public boolean isEmpty() {
        return groups == null || groups.isEmpty();
    }

    /**
     * Returns null when there are no groups; getFilter checks for that before using it.
     */
    private PictureGroup getLastGroup() {
        if (!isEmpty()) {
            return (PictureGroup) groups.get(groups.size() - 1);
        }
        return null;
    }

    /**
     * Resets everything a new load needs: groups, cache, the running task, the check flags taken
     * from the listener, and both totals.
     */
    @Override
    public void refresh() {
        KLog.debug(LogModule.scan,"ActivityLife BaseLoadPictures clear()  : " + this);
        if (!isEmpty()) {
            groups.clear();
        }
        if (cachedItems != null) {
            cachedItems.clear();
        }

        if (loadTask != null && !loadTask.isCancelled()) {
            KLog.debug(LogModule.scan,"ActivityLife BaseLoadPictures clear() : " + this + " mAsyncTask : " + loadTask);
            loadTask.cancel(true);
        }
        initCheckState();
        checkedSize = 0;
        checkedCount = 0;
        cancelLoadTask();
    }

    /**
     * Detaches the task's listener without cancelling it; refresh does the cancel itself.
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.clearListener();
        }
    }

    /**
     * Without a listener nothing changes; otherwise all three flags follow the listener's
     * isAllChecked value.
     */
    protected void initCheckState() {
        if (listener != null) {
            allChecked = listener.isAllChecked();
            lastGroupChecked = listener.isAllChecked();
            checkState = listener.isAllChecked() ? CheckState.ALL_CHECK
                                                 : CheckState.NOT_CHECK;
        }
    }

    @Override
    public List getGroups() {
        return groups;
    }

    /**
     * NOT_ALL_CHECK only records the state. ALL_CHECK and NOT_CHECK push the state to every group
     * and picture, set each group's checked count and size to its selectable values or to zero,
     * then reset the totals. For ALL_CHECK the totals come from the subclass methods getTotalSize2
     * and getSelectedGroupCount rather than from summing the groups.
     */
    @Override
    public void setCheckState(CheckState state) {
        this.checkState = state;
        updateAllCheckFlag();
        if (!isEmpty()) {
            if (state != CheckState.NOT_ALL_CHECK) {
                for (int i = 0; i < groups.size(); i++) {
                    ((PictureGroup) groups.get(i)).setCheckState(state);
                    if (state != CheckState.NOT_ALL_CHECK) {
                        for (int j = 0; j < ((PictureGroup) groups.get(i))
                                .getPictures().size(); j++) {
                            notifyPictureChecked((CloudMediaItem) ((PictureGroup) groups
                                    .get(i)).getPictures().get(j), state == CheckState.ALL_CHECK);
                        }
                    }
                    if (state == CheckState.ALL_CHECK) {
                        ((PictureGroup) groups.get(i))
                                .setCheckedSize(((PictureGroup) groups.get(i))
                                        .getSelectableSize());
                        ((PictureGroup) groups.get(i))
                                .setCheckedCount(((PictureGroup) groups
                                        .get(i)).getSelectableCount());
                    } else if (state == CheckState.NOT_CHECK) {
                        ((PictureGroup) groups.get(i)).setCheckedSize(0);
                        ((PictureGroup) groups.get(i)).setCheckedCount(0);
                    }
                }
                if (state == CheckState.ALL_CHECK) {
                    checkedSize = getTotalSize2();
                    checkedCount = getSelectedGroupCount();
                    lastGroupChecked = true;
                } else {
                    checkedCount = 0;
                    checkedSize = 0;
                    lastGroupChecked = false;
                }
            }
        }
    }

    /**
     * NOT_ALL_CHECK keeps the previous flag, so a partial selection made after a full one still
     * reads as allChecked.
     */
    final void updateAllCheckFlag() {
        if (checkState == CheckState.ALL_CHECK) { // 存在全选状态，则所有全选状态改变为true
            allChecked = true;
        } else if (checkState == CheckState.NOT_CHECK) {
            allChecked = false;
        }

    }

    @Override
    public CheckState getCheckState() {
        return checkState;
    }

    /**
     * Picks the group state from its checked count. For example, a group with selectable count 5
     * and checked count 5 becomes ALL_CHECK; this calls setGroupCheckState, which notifies every
     * picture again and adds 5 minus 5, zero, to the totals.
     */
    private void refreshGroupCheck(int index) { // 刷新组的选中状态
        if (!isEmpty() && index >= 0 && index <= groups.size() - 1) {
            int checkableCount = getCheckableCount(index);
            if (checkableCount == 0) {
                setGroupCheckState(CheckState.NOT_CHECK, index);
            } else if (checkableCount == ((PictureGroup) groups.get(index))
                    .getSelectableCount()) {
                setGroupCheckState(CheckState.ALL_CHECK, index);
            } else {
                setGroupCheckState(CheckState.NOT_ALL_CHECK, index);
            }
        }
    }

    /**
     * With totalCount 10: checkedCount 10 gives ALL_CHECK, 0 gives NOT_CHECK, 4 gives
     * NOT_ALL_CHECK. The ALL_CHECK test comes first, so with totalCount 0 and checkedCount 0 the
     * result is ALL_CHECK.
     */
    private void refreshOverallCheck() { // 刷新是否全选
        if (!isEmpty()) {
            if (checkedCount == totalCount) {
                checkState = CheckState.ALL_CHECK;
            } else if (checkedCount == 0) {
                checkState = CheckState.NOT_CHECK;
            } else {
                checkState = CheckState.NOT_ALL_CHECK;
            }
            updateAllCheckFlag();
        }
    }

    /**
     * Totals move by the difference between the group's old and new checked values. For example,
     * with selectable count 8 and checked count 3, ALL_CHECK adds 5 to checkedCount and NOT_CHECK
     * subtracts 3; NOT_ALL_CHECK leaves every count unchanged. The group's own counts are
     * overwritten only after the delta is taken.
     */
    @Override
    public void setGroupCheckState(CheckState state, int groupIndex) {
        if (!isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                if (i == groupIndex) { // 改变某个组选中状态
                    ((PictureGroup) groups.get(i)).setCheckState(state);
                    if (state != CheckState.NOT_ALL_CHECK) {
                        for (int j = 0; j < ((PictureGroup) groups.get(i))
                                .getPictures().size(); j++) {
                            notifyPictureChecked((CloudMediaItem) ((PictureGroup) groups.get(i)).getPictures().get(j), state == CheckState.ALL_CHECK);
                        }
                    }
                    if (state == CheckState.ALL_CHECK) {
                        checkedCount += ((PictureGroup) groups.get(groupIndex))
                                .getSelectableCount()
                                - ((PictureGroup) groups.get(groupIndex))
                                .getCheckedCount();
                        checkedSize += ((PictureGroup) groups.get(groupIndex))
                                .getSelectableSize()
                                - ((PictureGroup) groups.get(groupIndex))
                                .getCheckedSize();
                        ((PictureGroup) groups.get(i))
                                .setCheckedSize(((PictureGroup) groups.get(i))
                                        .getSelectableSize());
                        ((PictureGroup) groups.get(i))
                                .setCheckedCount(((PictureGroup) groups.get(i))
                                        .getSelectableCount());
                    } else if (state == CheckState.NOT_CHECK) {
                        checkedCount -= ((PictureGroup) groups.get(groupIndex))
                                .getCheckedCount();
                        checkedSize -= ((PictureGroup) groups.get(groupIndex))
                                .getCheckedSize();
                        ((PictureGroup) groups.get(i)).setCheckedSize(0);
                        ((PictureGroup) groups.get(i)).setCheckedCount(0);
                    }
                    // Only one group can match the index, so the scan stops there.
                    break;
                }
            }
            // Only the last group drives lastGroupChecked, and NOT_ALL_CHECK leaves it as it was.
            if (groupIndex == groups.size() - 1) {
                if (state == CheckState.ALL_CHECK) {
                    lastGroupChecked = true;
                } else if (state == CheckState.NOT_CHECK) {
                    lastGroupChecked = false;
                }
            }
            refreshOverallCheck(); // 刷新是否全选
        }
    }

    /**
     * An index outside the list reads as NOT_CHECK rather than failing.
     */
    @Override
    public CheckState getGroupCheckState(int index) {
        if (!isEmpty()) {
            if (index >= 0 && index <= groups.size() - 1) {
                return ((PictureGroup) groups.get(index)).getCheckState();
            }
        }
        return CheckState.NOT_CHECK;
    }

    /**
     * position selects the group and index the picture within it. The totals move by one picture
     * for each call, so the caller must pass a real change of state; passing the same value twice
     * counts that picture twice. Out-of-range positions are ignored.
     */
    @Override
    public void setGroupChecked(boolean selected, int position, int index) {
        if (!isEmpty()) {
            if (position >= 0 && index >= 0) {
                if (position <= groups.size() - 1
                        && index <= ((PictureGroup) groups.get(position))
                        .getPictures().size() - 1) {
                    CloudMediaItem picture = (CloudMediaItem) ((PictureGroup) groups
                            .get(position)).getPictures().get(index);
                    notifyPictureChecked(picture, selected);
                    if (selected) {
                        ((PictureGroup) groups.get(position))
                                .setCheckedCount(((PictureGroup) groups
                                        .get(position)).getCheckedCount() + 1);
                        ((PictureGroup) groups.get(position))
                                .setCheckedSize(((PictureGroup) groups
                                        .get(position)).getCheckedSize() + picture.getSize2());
                        checkedCount += 1;
                        checkedSize += picture.getSize2();
                    } else {
                        ((PictureGroup) groups.get(position))
                                .setCheckedCount(((PictureGroup) groups
                                        .get(position)).getCheckedCount() - 1);
                        ((PictureGroup) groups.get(position))
                                .setCheckedSize(((PictureGroup) groups
                                        .get(position)).getCheckedSize() - picture.getSize2());
                        checkedCount -= 1;
                        checkedSize -= picture.getSize2();
                    }
                    refreshGroupCheck(position); // 刷新组选中状态
                }
            }
        }
    }

    /**
     * Reports the listener's view of one picture; false for any index outside the lists.
     */
    @Override
    public boolean isGroupChecked(int position, int index) {
        if (!isEmpty()) {
            if (position >= 0 && index >= 0) {
                if (position <= groups.size() - 1
                        && index <= ((PictureGroup) groups.get(position))
                        .getPictures().size() - 1) {
                    CloudMediaItem picture = (CloudMediaItem) ((PictureGroup) groups
                            .get(position)).getPictures().get(index);
                    return isCheckable(picture);
                }
            }
        }
        return false;
    }

    /**
     * Returns the running checked size, not the size of every picture.
     */
    @Override
    public long getTotalSize() {
        return checkedSize;
    }

    public abstract long getTotalSize2();

    @Override
    public abstract int getSelectedGroupCount();

    @Override
    public int getTotalCount() {
        return checkedCount;
    }

    /**
     * Returns the group's checked size, or 0 when the index is out of range.
     */
    @Override
    public long getGroupSize(int index) {
        if (!isEmpty()) {
            if (index >= 0 && index <= groups.size() - 1) {
                return ((PictureGroup) groups.get(index)).getCheckedSize();
            }
        }
        return 0;
    }

    /**
     * Returns the group's checked count, or 0 when the index is out of range; refreshGroupCheck
     * relies on this value.
     */
    @Override
    public int getCheckableCount(int index) {
        if (!isEmpty()) {
            if (index >= 0 && index <= groups.size() - 1) {
                return ((PictureGroup) groups.get(index)).getCheckedCount();
            }
        }
        return 0;
    }

    /**
     * The bound uses the group's stored size, and the inner test on the real list length then
     * returns null instead of throwing when the two differ.
     */
    @Override
    public CloudMediaItem getPicture(int position, int index) {
        if (!isEmpty()) {
            if (position >= 0 && index >= 0) {
                if (position <= groups.size() - 1
                        && index <= ((PictureGroup) groups.get(position))
                        .getSize() - 1) {
                    return ((PictureGroup) groups.get(position)).getPictures()
                            .size() <= index ? null
                                             : (CloudMediaItem) ((PictureGroup) groups.get(position))
                                                     .getPictures().get(index);
                }
            }
        }
        return null;
    }

    /**
     * Scans groups in order and toggles only the first picture whose id equals the given value.
     */
    @Override
    public void setCheckedBySize(boolean selected, long size) {
        if (!isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < ((PictureGroup) groups.get(i))
                        .getPictures().size(); j++) {
                    CloudMediaItem picture = (CloudMediaItem) ((PictureGroup) groups.get(i))
                            .getPictures().get(j);

                    if (picture.getId() == size) {
                            setGroupChecked(selected, i, j);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike isCheckable there is no null guard here, so a listener must be set before addPicture,
     * removePicture or insertNewGroup run.
     */
    @Override
    public boolean isSelectable(CloudMediaItem item) {
        return listener.isSelectable(item);
    }

    /**
     * Returns -1 when there are no groups at all and 0 for an index out of range.
     */
    @Override
    public int getSelectableCount(int index) {
        if (!isEmpty()) {
            if (index >= 0 && index <= groups.size() - 1) {
                return ((PictureGroup) groups.get(index)).getSelectableCount();
            }
        } else {
            return -1;
        }
        return 0;
    }


    /**
     * Builds the selection in three parts: ids of every checked picture, a time range for the last
     * group with its unchecked ids when lastGroupChecked holds, and a range over all groups when
     * allChecked holds. With no groups the selection has no ids and no ranges.
     */
    @Override
    public PictureSelection getFilter() {
        PictureSelection selection = new PictureSelection(this);
        if (!isEmpty()) {

            List idList = new ArrayList();
            for (Object group : groups) {
                List pictures = ((PictureGroup) group).getPictures();
                for (CloudMediaItem loopItem : (List<CloudMediaItem>) pictures) {
                    if (isCheckable(loopItem)) {
                        idList.add(loopItem.getId());
                    }
                }
            }
            // The boxed ids are copied into a primitive array; the list is cleared so it can be
            // reused for the unchecked ids.
            if (!idList.isEmpty()) {
                long[] checkedIds = new long[idList.size()];
                for (int i = 0; i < checkedIds.length; i++) {
                    checkedIds[i] = (Long) idList.get(i);
                }
                selection.setCheckedIds(checkedIds);
                idList.clear();
            }

            CompositeQuery query = new CompositeQuery();
            PictureGroup lastGroup = getLastGroup();
            // 选中最后组的所有项
            if (lastGroupChecked && lastGroup != null) {
                // Covers the whole day of the last group, from its day start to its end time,
                // filtered by sourceList.
                CreateTimeRangeQuery range = new CreateTimeRangeQuery(
                        sourceList);
                range.trySetTimeRange(lastGroup.getDayTime(), lastGroup.getEndTime());
                query.addOrSelection(range);
                // 查找最后日期组中的反选项
                idList.clear();
                List pictures = lastGroup.getPictures();
                for (CloudMediaItem loopItem : (List<CloudMediaItem>) pictures) {
                    if (!isCheckable(loopItem)) {
                        idList.add(loopItem.getId());
                    }
                }
                if (!idList.isEmpty()) {
                    long[] uncheckedIds = new long[idList.size()];
                    for (int i = 0; i < uncheckedIds.length; i++) {
                        uncheckedIds[i] = (Long) idList.get(i);
                    }
                    selection.setUncheckedIds(uncheckedIds);
                    idList.clear();
                }
            }
            // 整个相册全选
            if (allChecked) {
                // lastGroup is non-null here because the list is not empty; the range starts at
                // time 0 and ends one millisecond past the oldest group's end time.
                CreateTimeRangeQuery range = new CreateTimeRangeQuery(
                        sourceList);
                range.trySetTimeRange(0, lastGroup.getEndTime() + 1);
                query.addOrSelection(range);
            }
            selection.setRanges(query);
        }
        return selection;
    }

    /**
     * Swaps every entry with the same id in every group. Group counts, sizes and the checked
     * totals stay as they were.
     */
    public void replacePicture(CloudMediaItem item) {
        if (item != null && groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                List pictures = ((PictureGroup) groups.get(i)).getPictures();
                if(pictures != null) {
                    for (int j = 0; j < pictures.size(); j++) {
                        CloudMediaItem loopItem = (CloudMediaItem) pictures.get(j);
                        if (loopItem != null && loopItem.getId() == item.getId()) {
                            pictures.set(j, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups are keyed by taken time, newest first. A picture newer than the first group opens
     * a new group at the front. One inside a day joins that day. One between days opens a group
     * before the older day. One older than all is appended only while fewer than 200 items are
     * loaded, and otherwise the result is false.
     */
    public boolean addPicture(CloudMediaItem item) {
        boolean result = false;
        if (item != null && groups != null) {
            long dateTaken = item.getCreatedAt();
            // An empty list, or a picture newer than the first group's end, opens a new group at
            // index 0.
            if (groups.size() == 0 ||
                    ((PictureGroup) groups.get(0)).getEndTime() < dateTaken) {
                insertNewGroup(item, 0);
                result = true;
            } else {
                // For example, with day groups D3 and D1, a picture from D2 fails the range test
                // for D3, is not newer than D3, then is newer than D1's end, so a new group goes
                // in at index 1.
                for (int i = 0; i < groups.size(); i++) {
                    PictureGroup group = (PictureGroup) groups.get(i);
                    // group time:new->old, 所以i=0是最新的。
                    if (dateTaken >= group.getDayTime() && dateTaken <= group.getEndTime()) {
                        insertIntoGroup(group, item);
                        result = true;
                        break;
                    } else if (dateTaken > group.getEndTime()) { // 比该组新，在该组前插入新的组
                        insertNewGroup(item, i);
                        result = true;
                        break;
                    }
                }
                if (!result && itemCount < 200) {
                    insertNewGroup(item, groups.size());
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * A picture whose id is already in the group is ignored. Otherwise it goes before the first
     * entry that is older, or equally old with a smaller id, so the list stays ordered by time and
     * then by id, both descending. For example, with times 9, 7, 5 a picture at 7 with a larger id
     * lands at index 1.
     */
    private void insertIntoGroup(PictureGroup group, CloudMediaItem item) {
        List pictures = group.getPictures();
        if (!containsPicture(pictures, item)) {
            int i = 0;
            for (i = 0; i < pictures.size(); i++) { // 日期小的插在尾部，相等的话id小的插在尾部
                CloudMediaItem indexItem = (CloudMediaItem) pictures.get(i);
                if (indexItem.getCreatedAt() < item.getCreatedAt() ||
                        indexItem.getCreatedAt() == item.getCreatedAt() &&
                                indexItem.getId() < item.getId()) {
                    break;
                }
            }

            // The group's count and size and the loader's itemCount grow together, and selectable
            // values grow only for selectable pictures.
            pictures.add(i, item);
            group.setCount(group.getCount() + 1);
            group.setSize(group.getSize() + item.getSize2());

            // 更新可点击数
            if (isSelectable(item)) {
                group.setSelectableCount(group.getSelectableCount() + 1);
                group.setSelectableSize(group.getSelectableSize() + item.getSize2());
            }

            itemCount++;
        }
    }

    /**
     * Returns true once a group's day range contains the picture's time, even when no picture with
     * that id is found in that group.
     */
    public boolean removePicture(CloudMediaItem item) {
        boolean result = false;
        if (item != null && groups != null) {
            long dateTaken = item.getCreatedAt();
            for (int i = 0; i < groups.size(); i++) {
                PictureGroup group = (PictureGroup) groups.get(i);
                // A group that claims one picture but holds an empty list has its count reset to
                // 0.
                if (group.getCount() == 1 && CollectionUtils.isEmpty(group.getPictures())) {
                    group.setCount(0);
                }
                if (dateTaken >= group.getDayTime() && dateTaken <= group.getEndTime()) {
                    removeFromGroup(group, item);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the picture by id and does nothing when it is absent. A group left empty stays in the
     * list.
     */
    private void removeFromGroup(PictureGroup group, CloudMediaItem item) {
        if (group != null && item != null) {
            List pictures = group.getPictures();
            if (pictures != null) {
                int i = 0;
                for (i = 0; i < pictures.size(); i++) {
                    CloudMediaItem indexItem = (CloudMediaItem) pictures.get(i);
                    if (indexItem.getId() == item.getId()) {
                        break;
                    }
                }
                if (i < pictures.size()) {
                    pictures.remove(i);
                    group.setCount(group.getCount() - 1);
                    group.setSize(group.getSize() - item.getSize2());
                    if (isSelectable(item)) {
                        group.setSelectableCount(group.getSelectableCount() - 1);
                        group.setSelectableSize(group.getSelectableSize() - item.getSize2());
                    }
                    itemCount--;
                }
            }
        }
    }

    /**
     * Matches by id only; an empty or null list, or a null picture, gives false.
     */
    private boolean containsPicture(List pictures, CloudMediaItem picture) {
        if (!CollectionUtils.isEmpty(pictures) && picture != null) {
            long id = picture.getId();
            for (CloudMediaItem item : (List<CloudMediaItem>) pictures) {
                if (item.getId() == id) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * The group spans one day: its end is the day start plus 86,400,000 ms minus 1, so a start at
     * local midnight ends at 23:59:59.999.
     */
    private void insertNewGroup(CloudMediaItem item, int pos) {
        long date = getDayStart(item);
        PictureGroup group = new PictureGroup();
        group.setDayTime(date);
        group.setEndTime(date + 24 * 60 * 60 * 1000 - 1);
        List pictures = new ArrayList();
        pictures.add(item);
        group.setPictures(pictures);
        group.setSize(item.getSize2());
        group.setCount(1);
        if (isSelectable(item)) {
            group.setSelectableCount(1);
            group.setSelectableSize(item.getSize2());
        }
        itemCount++;
        groups.add(pos, group);
    }

    /**
     * Formatting to a date string and parsing it back drops the time of day, giving midnight in
     * the default time zone. If parsing fails the result is 0.
     */
    private long getDayStart(CloudMediaItem item) {
        long date = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(item.getCreatedAt());
        try {
            date = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
