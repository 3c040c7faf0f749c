/*
 * Stored form of a task item: key, category, sizes and int operate and status codes. It is
 * Parcelable and acts as its own CloudDataItem and ScanResult. toDetail converts it back to a
 * TaskDetail marked as succeeded. writeToParcel and the Parcel constructor share one field order
 * that both must keep.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.e.model.ScanResult;

public class TaskRecord implements Parcelable, CloudDataItem, ScanResult {

    private long taskId;
    private int category;
    private long totalSize;
    private int operate;
    private long processSize;
    private int status;
    private String key;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is taskId, category, totalSize, operate, processSize, status, key; the protected
     * Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.taskId);
        dest.writeInt(this.category);
        dest.writeLong(this.totalSize);
        dest.writeInt(this.operate);
        dest.writeLong(this.processSize);
        dest.writeInt(this.status);
        dest.writeString(this.key);
    }

    protected TaskRecord(final Parcel in) {
        this.taskId = in.readLong();
        this.category = in.readInt();
        this.totalSize = in.readLong();
        this.operate = in.readInt();
        this.processSize = in.readLong();
        this.status = in.readInt();
        this.key = in.readString();
    }

    public TaskRecord() {
    }

    /**
     * Produces a finished TaskDetail. The record's status becomes the detail's operate, mirroring
     * TaskDetail.toRecord, which stores operate in status. The status is TaskStatus.success, and
     * processSize equals totalSize, so getProgress returns 100 for any nonzero size. taskId is not
     * carried over, and the record's operate field is not used.
     */
    public TaskDetail toDetail() {
        TaskDetail detail = new TaskDetail();
        detail.setOperate(status);
        detail.setCategory(category);
        detail.setStatus(TaskStatus.success);
        detail.setKey(key);
        detail.setTotalSize(totalSize);
        detail.setProcessSize(totalSize);
        return detail;
    }

    public static final Parcelable.Creator<TaskRecord> CREATOR = new TaskRecordCreator();

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(final long totalSize) {
        this.totalSize = totalSize;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(final int operate) {
        this.operate = operate;
    }

    public long getProcessSize() {
        return processSize;
    }

    public void setProcessSize(long processSize) {
        this.processSize = processSize;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public long getId() {
        return taskId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Both conversions return this same instance rather than a new object.
     */
    @Override
    public ScanResult toScanResult() {
        return this;
    }

    @Override
    public CloudDataItem toDataItem() {
        return this;
    }

    /**
     * The key serves as the name and totalSize as the size for the implemented interfaces.
     */
    @Override
    public String getName() {
        return key;
    }

    @Override
    public long getSize() {
        return totalSize;
    }
}
