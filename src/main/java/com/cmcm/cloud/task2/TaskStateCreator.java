/*
 * Rebuilds TaskState values from parcels by reading the single ordinal int that
 * TaskState.writeToParcel writes and indexing values(). An out-of-range int throws
 * ArrayIndexOutOfBoundsException.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskStateCreator implements Parcelable.Creator<TaskState> {
    @Override
    public TaskState createFromParcel(Parcel source) {
        return readState(source);
    }

    @Override
    public TaskState[] newArray(int size) {
        return newStateArray(size);
    }

    public TaskState readState(Parcel source) {
        return TaskState.values()[source.readInt()];
    }

    public TaskState[] newStateArray(int size) {
        return new TaskState[size];
    }
}
