/*
 * Parcel factory for TaskDetail: createFromParcel delegates to TaskDetail's Parcel constructor,
 * and newArray gives typed arrays of the requested size.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskDetailCreator implements Parcelable.Creator<TaskDetail> {
    @Override
    public TaskDetail createFromParcel(Parcel source) {
        return new TaskDetail(source);
    }

    @Override
    public TaskDetail[] newArray(int size) {
        return new TaskDetail[size];
    }
}
