/*
 * Aggregates, for one fixed category and operate pair, a TaskState plus item counts and byte sizes
 * in three buckets: success, running and undone. Callers update the buckets through the add and
 * remove methods. Totals, hasAny, hasStatus and isAllSuccess all derive from the three buckets.
 * reset returns to idle with zero counts and sizes but keeps category and operate. The object
 * crosses processes as a Parcelable whose field order writeToParcel and the Parcel constructor
 * share.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.List;

public class TaskSummaryInfo implements Parcelable {

    /**
     * Final, so category and operate identify which tasks are summarized for the object's whole
     * life; reset does not touch them.
     */
    private final int category;
    private final int operate;
    private TaskState state;
    private int successCount;
    private long successSize;
    private int undoneCount;
    private long undoneSize;
    private int runningCount;
    private long runningSize;

    public TaskSummaryInfo(final int category, final int operate) {
        this.category = category;
        this.operate = operate;
        this.state = TaskState.idle;
    }

    public void reset() {
        this.state = TaskState.idle;
        this.successCount = 0;
        this.successSize = 0;
        this.undoneCount = 0;
        this.undoneSize = 0;
        this.runningCount = 0;
        this.runningSize = 0;
    }

    public TaskState getState() {
        return state;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category);
        dest.writeInt(this.operate);
        // The state goes through writeParcelable, so the Parcel constructor reads it back with
        // TaskState's class loader.
        dest.writeParcelable(this.state, flags);
        dest.writeInt(this.successCount);
        dest.writeLong(this.successSize);
        dest.writeInt(this.undoneCount);
        dest.writeLong(this.undoneSize);
        dest.writeInt(this.runningCount);
        dest.writeLong(this.runningSize);
    }

    protected TaskSummaryInfo(Parcel in) {
        this.category = in.readInt();
        this.operate = in.readInt();
        this.state = in.readParcelable(TaskState.class.getClassLoader());
        this.successCount = in.readInt();
        this.successSize = in.readLong();
        this.undoneCount = in.readInt();
        this.undoneSize = in.readLong();
        this.runningCount = in.readInt();
        this.runningSize = in.readLong();
    }

    public boolean hasAny() {
        return getTotalCount() > 0;
    }

    /**
     * Only success and running are tracked. error, pause and wait always report false, and a null
     * status throws at the switch.
     */
    public boolean hasStatus(TaskStatus status) {
        switch (status) {
            case success:
                return this.getSuccessCount() > 0;

            case running:
                return this.getRunningCount() > 0;

            case error:
                return false;

            case pause:
                return false;

            case wait:
                return false;

            default:
                return false;
        }
    }

    /**
     * True when nothing is running or undone; with no items at all it is also true, since 0 equals
     * 0.
     */
    public boolean isAllSuccess() {
        return this.getTotalCount() == this.successCount;
    }

    /**
     * Success has no matching remove, so it only grows until reset or the setters change it.
     */
    public void addSuccess(long size) {
        ++this.successCount;
        this.successSize += size;
    }

    /**
     * Each item counts once, with its totalSize taken through getSize; an empty list changes
     * nothing.
     */
    public void addSuccesses(List<TaskDetail> items) {
        for (TaskDetail item : items) {
            addSuccess(item.getSize());
        }
    }

    public void addUndone(long size) {
        ++this.undoneCount;
        this.undoneSize += size;
    }

    public void addUndones(List<TaskDetail> items) {
        for (TaskDetail item : items) {
            addUndone(item.getSize());
        }
    }

    /**
     * Does nothing when the count is already zero, so extra removes cannot drive the count
     * negative. A size larger than the tracked total is logged and clamped; e.g. undoneSize 100
     * minus 150 logs -50 and stores 0.
     */
    public void removeUndone(long size) {
        if (this.undoneCount == 0) {
            return;
        }

        --this.undoneCount;
        this.undoneSize -= size;
        if (this.undoneSize < 0) {
            KLog.error(LogModule.task, "successSize=" + this.undoneSize);
            this.undoneSize = 0;
        }
    }

    public void addRunning(long size) {
        ++this.runningCount;
        this.runningSize += size;
    }

    /**
     * Same guard and clamp as removeUndone, applied to the running bucket: a zero count returns
     * early, and a negative size total is logged and reset to 0.
     */
    public void removeRunning(long size) {
        if (this.runningCount == 0) {
            return;
        }

        --this.runningCount;
        this.runningSize -= size;
        if (this.runningSize < 0) {
            KLog.error(LogModule.task, "successSize=" + this.runningSize);
            this.runningSize = 0;
        }
    }

    @Override
    public String toString() {
        return "BaseTaskSummaryInfo{" +
                "category=" + category +
                ", operate=" + operate +
                ", status=" + state +
                ", successCount=" + successCount +
                ", successSize=" + successSize +
                ", undoneCount=" + undoneCount +
                ", undoneSize=" + undoneSize +
                ", runningCount=" + runningCount +
                ", runningSize=" + runningSize +
                '}';
    }

    public static final Parcelable.Creator<TaskSummaryInfo> CREATOR = new TaskSummaryInfoCreator();

    /**
     * hasAny and isAllSuccess both depend on this sum of the three bucket counts.
     */
    public int getTotalCount() {
        return successCount + runningCount + undoneCount;
    }

    public long getTotalSize() {
        return successSize + runningSize + undoneSize;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public long getSuccessSize() {
        return successSize;
    }

    public void setSuccessSize(long successSize) {
        this.successSize = successSize;
    }

    public int getUndoneCount() {
        return undoneCount;
    }

    public void setUndoneCount(int undoneCount) {
        this.undoneCount = undoneCount;
    }

    public void setUndoneSize(long undoneSize) {
        this.undoneSize = undoneSize;
    }

    public int getRunningCount() {
        return runningCount;
    }

    public void setRunningCount(int runningCount) {
        this.runningCount = runningCount;
    }

    public long getRunningSize() {
        return runningSize;
    }

    public void setRunningSize(long runningSize) {
        this.runningSize = runningSize;
    }
}
