/*
 * Parcel factory for TaskRecord: createFromParcel delegates to TaskRecord's Parcel constructor,
 * and newArray gives typed arrays of the requested size.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskRecordCreator implements Parcelable.Creator<TaskRecord> {
    @Override
    public TaskRecord createFromParcel(Parcel source) {
        return new TaskRecord(source);
    }

    @Override
    public TaskRecord[] newArray(int size) {
        return new TaskRecord[size];
    }
}
