/*
 * Parcel factory for TaskConfig: createFromParcel delegates to TaskConfig's Parcel constructor,
 * and newArray gives typed arrays of the requested size.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskConfigCreator implements Parcelable.Creator<TaskConfig> {
    @Override
    public TaskConfig createFromParcel(Parcel source) {
        return new TaskConfig(source);
    }

    @Override
    public TaskConfig[] newArray(int size) {
        return new TaskConfig[size];
    }
}
