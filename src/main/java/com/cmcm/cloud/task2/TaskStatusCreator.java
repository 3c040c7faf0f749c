/*
 * Restores a TaskStatus from the ordinal int that TaskStatus.writeToParcel writes, by indexing
 * values(). An int outside 0 to 4 throws ArrayIndexOutOfBoundsException. newArray returns
 * null-filled arrays of the requested size.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskStatusCreator implements Parcelable.Creator<TaskStatus> {
    @Override
    public TaskStatus createFromParcel(Parcel source) {
        return readStatus(source);
    }

    @Override
    public TaskStatus[] newArray(int size) {
        return newStatusArray(size);
    }

    public TaskStatus readStatus(Parcel source) {
       return TaskStatus.values()[source.readInt()];
    }

    public TaskStatus[] newStatusArray(int size) {
        return new TaskStatus[size];
    }
}
