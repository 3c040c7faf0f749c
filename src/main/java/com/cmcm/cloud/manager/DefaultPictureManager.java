/*
 * Singleton picture manager that answers counts and sizes for picture groups under the current
 * check policy. setCheckPolicy records a numeric policyType (1 all, 2 smart, 3 manual), which both
 * updateGroupCounts and queryCountAndSize read, then recounts every loaded group. Fully loaded
 * groups are counted from their in-memory pictures. A last group whose picture list is shorter
 * than its count is answered by a time-range query against the engine's quick picture model.
 * loadNextPage derives the next page's start from the last loaded group.
 */
package com.cmcm.cloud.manager;

import android.util.Pair;

import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.CompositeQuery;
import com.cmcm.cloud.picture.query.CompressedQuery;
import com.cmcm.cloud.picture.query.CreateTimeRangeQuery;
import com.cmcm.cloud.picture.query.PictureListQuery;

import java.util.List;

/**
 * 默认的图片管理类
 *
 **/
public class DefaultPictureManager extends BasePictureLoader {

    /**
     * Created lazily by getInstance.
     */
    private static DefaultPictureManager instance = null;

    /**
     * Static, so SecondaryPictureManager's instance shares this one value; 1, 2 and 3 match the
     * all, smart and manual policies.
     */
    protected static int policyType;

    public static DefaultPictureManager getInstance() {
        if (instance == null) {
            synchronized (DefaultPictureManager.class) {
                if (instance == null) {
                    instance = new DefaultPictureManager();
                    instance.setCheckPolicy(new AllCheckPolicy());
                    // Set here as well, since setCheckPolicy only derives it when its inherited
                    // listener field is non-null.
                    policyType = 1;
                }
            }
        }
        return instance;
    }

    @Override
    public void setCheckPolicy(CheckPolicy filter) {
        super.setCheckPolicy(filter);
        // While the inherited listener field is null, the type mapping and the recount are
        // skipped, leaving policyType and totalCount unchanged.
        if (null == listener) {
            return;
        }
        // The branch is picked by the class of the inherited listener field, not by the filter
        // argument.
        if (listener instanceof ManualCheckPolicy) {
            initCheckState();
            policyType = 3;
        } else if (listener instanceof SmartCheckPolicy) {
            policyType = 2;
        } else if (listener instanceof AllCheckPolicy) {
            policyType = 1;
        }

        // Runs after policyType is set, since the recount reads it.
        updateGroupCounts();
        totalCount = getSelectedGroupCount();
    }

    /**
     * Rewrites checkedCount, selectableCount and checkedSize for every loaded group;
     * selectableSize is left as the loader set it. For an earlier group holding 3 pictures, 2 of
     * them selectable and 1 checkable of size 500, the result is selectable 2, checked 1,
     * checkedSize 500.
     */
    private void updateGroupCounts() {
        if (!isEmpty()) {
            PictureGroup lastGroup;
            int selectableCount;
            long checkedSize;
            int checkedCount;
            for (int ii = 0; ii < groups.size(); ii++) {
                // The last group may be only partly loaded, so its figures come from a range query
                // instead of its picture list; a null query result counts as 0.
                if (ii == groups.size() - 1) {
                    lastGroup = groups.get(groups.size() - 1);
                    Pair<Integer, Long> pair = queryCountAndSize(lastGroup.getDayTime(), lastGroup.getEndTime());
                    selectableCount = null != pair ? pair.first : 0;
                    checkedSize = null != pair ? pair.second : 0;

                    // Under the manual policy nothing starts checked, so the last group's checked
                    // figures are zeroed while its selectable count stays.
                    if (policyType == 3) {
                        checkedCount = 0;
                        checkedSize = 0;
                    } else {
                        checkedCount = selectableCount;
                    }
                } else {
                    selectableCount = checkedCount = 0;
                    checkedSize = 0;
                    CloudMediaItem item;
                    for (int kk = 0; kk < groups.get(ii).getPictures().size(); kk++) {
                        item = (CloudMediaItem) groups.get(ii).getPictures().get(kk);
                        if (isSelectable(item)) {
                            selectableCount++;
                        }
                        if (isCheckable(item)) {
                            checkedCount++;
                            checkedSize += item.getSize2();
                        }
                    }
                }
                final PictureGroup group = groups.get(ii);
                group.setCheckedCount(checkedCount);

                group.setSelectableCount(selectableCount);

                group.setCheckedSize(checkedSize);
            }
        }
    }

    @Override
    public int getSelectedGroupCount() {
        // -1 without a data operator; otherwise the cloud pictures, which every policy can select.
        return null == dataOperator ? -1 : dataOperator.removeDeletableItems(sourceList);
    }

    @Override
    public long getTotalSize2() {
        return null == dataOperator ? -1 : dataOperator.addDeletableItems(sourceList);
    }

    @Override
    public int getCheckedCount() {
        return null == dataOperator ? -1 : dataOperator.removeRestorableItems(sourceList);
    }

    /**
     * An empty manager or an out-of-range index gives 0.
     */
    @Override
    public int getSelectableCount(int groupIndex) {
        if (isEmpty() || groupIndex < 0 || groupIndex > getGroups().size() - 1) {
            return 0;
        }

        // A last group whose loaded list is shorter than its count is only partly in memory, so
        // the base class answers instead of counting the loaded items.
        if (groupIndex == getGroups().size() - 1 &&
                ((PictureGroup) getGroups().get(groupIndex)).getPictures().size() < ((PictureGroup) getGroups().get(groupIndex)).getCount()
                ) {
            return super.getSelectableCount(groupIndex);
        }

        int count = 0;
        for (CloudMediaItem item : (List<CloudMediaItem>) ((PictureGroup) getGroups().get(groupIndex)).getPictures()) {
            count = isSelectable(item) ? count + 1 : count;
        }
        return count;
    }

    @Override
    public int getCheckableCount(int groupIndex) {
        if (isEmpty() || groupIndex < 0 || groupIndex > getGroups().size() - 1) {
            return 0;
        }

        // Same partial-last-group rule as getSelectableCount.
        if (groupIndex == getGroups().size() - 1 &&
                ((PictureGroup) getGroups().get(groupIndex)).getPictures().size() < ((PictureGroup) getGroups().get(groupIndex)).getCount()
                ) {
            return super.getCheckableCount(groupIndex);
        }

        int count = 0;
        for (CloudMediaItem item : (List<CloudMediaItem>) ((PictureGroup) getGroups().get(groupIndex)).getPictures()) {
            count = isCheckable(item) ? count + 1 : count;
        }
        return count;
    }

    /**
     * ANDs a picture-list query with the given time range over sourceList, and adds a
     * CompressedQuery under the smart policy (type 2). The count comes from enqueueDeleteRecord
     * and the size from enqueueRecord on the same query. Any exception is printed and null is
     * returned; updateGroupCounts treats null as zero, and PictureLoadTask keeps its own tallies.
     */
    @Override
    public Pair<Integer, Long> queryCountAndSize(long startTime, long endTime) {
        Pair<Integer, Long> pair = null;
        CreateTimeRangeQuery createTimeRangeQuery = new CreateTimeRangeQuery(
                sourceList);

        createTimeRangeQuery.trySetTimeRange(startTime, endTime);

        CompositeQuery query = new CompositeQuery();
        query.addAndSelection(new PictureListQuery());
        query.addAndSelection(createTimeRangeQuery);

        if (2 == policyType) {
            query.addAndSelection(new CompressedQuery());
        }

        try {
            int count = (int) EngineOperator.getQuickPicModel().enqueueDeleteRecord(query);
            long size = EngineOperator.getQuickPicModel().enqueueRecord(query);
            pair = Pair.create(count, size);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return pair;
    }

    /**
     * Delegates to the data operator; without one it returns null, which PictureLoadTask treats as
     * no pictures.
     */
    @Override
    public List loadPictures2(int type, long startTime, int pageSize,
                                   int limit, List sourceList) {
        List result;
        if (null != dataOperator) {
            result = dataOperator.queryMediaList(type, startTime, pageSize, limit, sourceList);
        } else {
            KLog.error(LogModule.alone, "mPictureDataOperator is null");
            result = null;
        }

        return result;
    }

    /**
     * Counts through a CompressedQuery built from the given list, narrowing the long result to
     * int.
     */
    public int countSelected(List sourceList) {
        CompressedQuery selection = new CompressedQuery(sourceList);
        return (int) dataOperator.enqueueDeleteRecord(selection);
    }

    /**
     * Loads the first page; later pages come from loadNextPage.
     */
    public void loadFromStart(LoadCallback listener) {
        loadPictures3(0, Long.MAX_VALUE, 0, 10, listener);
    }

    /**
     * Does nothing until at least one group is loaded.
     */
    public void loadNextPage(LoadCallback listener) {
        if (groups == null || groups.size() == 0) {
            return;
        }

        PictureGroup lastGroup = groups.get(groups.size() - 1);
        if (lastGroup == null) {
            return;
        }
        // The next page continues from the last group's end time and the number of pictures that
        // group already holds.
        long endTime = lastGroup.getEndTime();
        List mList = lastGroup.getPictures();
        int pageSize = mList != null ? mList.size() : 0;
        // A group with end time 0 has no usable date, so the last picture's create time, narrowed
        // to int, is passed instead; otherwise 0 is passed.
        int startIndex = endTime == 0 && mList != null ? (int) ((CloudMediaItem) mList.get(mList.size() - 1)).getCreateTime() : 0;
        loadPictures3(startIndex, endTime, pageSize, 100, listener);
    }
}
