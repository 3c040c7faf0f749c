/*
 * Describes one transfer item by category, operate code, string key, sizes and a TaskStatus, and
 * serves as its own CloudDataItem and ScanResult by returning itself from both conversions.
 * Identity in equals and hashCode rests on category, operate and key only, so changing taskId,
 * sizes or status leaves set and map membership unchanged. toRecord builds a TaskRecord, and
 * TaskRecord.toDetail goes the other way. Parcel field order is shared by writeToParcel and the
 * Parcel constructor.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.e.model.ScanResult;

public class TaskDetail implements Parcelable, CloudDataItem, ScanResult {

    private int category;
    private int operate;
    private long taskId;
    private long totalSize;
    private long processSize;
    private String key;
    private TaskStatus status;

    public TaskDetail() {
    }

    /**
     * Parses the key as a decimal long and returns defValue when the key is null or not numeric;
     * e.g. key "42" gives 42, while key "a1" gives defValue.
     */
    public long keyAsLongOr(long defValue) {
        if (key != null) {
            try {
                defValue = Long.parseLong(key);
            } catch (NumberFormatException ignore) {
            }
        }

        return defValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskDetail that = (TaskDetail) o;

        if (category != that.category) return false;
        if (operate != that.operate) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;

        return true;
    }

    /**
     * Uses the same three fields as equals, so equal details hash alike; e.g. category 1, operate
     * 2 and a null key give 31*1+2=33, then 31*33+0=1023.
     */
    @Override
    public int hashCode() {
        int result = category;
        result = 31 * result + operate;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    /**
     * The record's operate is fixed at 1, the record's status takes this detail's operate, and the
     * record's processSize receives System.currentTimeMillis(); taskId and the TaskStatus are not
     * copied.
     */
    public TaskRecord toRecord() {
        TaskRecord record = new TaskRecord();
        record.setOperate(1);
        record.setKey(key);
        record.setTotalSize(totalSize);
        record.setStatus(operate);
        record.setCategory(category);
        record.setProcessSize(System.currentTimeMillis());
        return record;
    }


    /**
     * Percentage of processSize over totalSize, returning 0 when totalSize is 0 so there is no
     * division by zero; e.g. 25 of 200 gives 12.5.
     */
    public float getProgress() {
        return totalSize == 0 ? 0f : processSize * 100f / totalSize;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public long getId() {
        return taskId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getProcessSize() {
        return processSize;
    }

    public void setProcessSize(long processSize) {
        this.processSize = processSize;
    }

    /**
     * The key doubles as the item's name, and totalSize as its size, for the implemented
     * interfaces.
     */
    @Override
    public String getName() {
        return key;
    }

    @Override
    public long getSize() {
        return totalSize;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Order is category, operate, totalSize, processSize, key, taskId, status; the Parcel
     * constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category);
        dest.writeInt(this.operate);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.processSize);
        dest.writeString(this.key);
        dest.writeLong(this.taskId);
        dest.writeParcelable(this.status, flags);
    }

    public TaskDetail(Parcel in) {
        this.category = in.readInt();
        this.operate = in.readInt();
        this.totalSize = in.readLong();
        this.processSize = in.readLong();
        this.key = in.readString();
        this.taskId = in.readLong();
        // The status was written with writeParcelable, so it is read back through TaskStatus's
        // class loader.
        this.status = in.readParcelable(TaskStatus.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskDetail> CREATOR = new TaskDetailCreator();

    @Override
    public String toString() {
        return "TaskDetail{" +
                "category=" + category +
                ", operate=" + operate +
                ", taskID=" + taskId +
                ", totalSize=" + totalSize +
                ", processSize=" + processSize +
                ", key='" + key + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Returns this same object, so anything changed through the ScanResult view changes this
     * detail.
     */
    @Override
    public ScanResult toScanResult() {
        return this;
    }

    @Override
    public CloudDataItem toDataItem() {
        return this;
    }

}
