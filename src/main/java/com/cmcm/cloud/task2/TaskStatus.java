/*
 * Enumerates per-item statuses (running, wait, pause, error, success) and parcels each one as its
 * ordinal, which TaskStatusCreator maps back to a constant.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

public enum TaskStatus implements Parcelable {
    running,
    wait,
    pause,
    error,
    success,
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<TaskStatus> CREATOR = new TaskStatusCreator();
}
