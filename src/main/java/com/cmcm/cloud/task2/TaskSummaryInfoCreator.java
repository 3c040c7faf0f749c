/*
 * Creator for TaskSummaryInfo. createFromParcel goes through readSummary to the protected Parcel
 * constructor, which is reachable here within the same package. newArray returns null-filled
 * arrays of the requested size.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskSummaryInfoCreator implements Parcelable.Creator<TaskSummaryInfo> {
    @Override
    public TaskSummaryInfo createFromParcel(Parcel source) {
        return readSummary(source);
    }

    @Override
    public TaskSummaryInfo[] newArray(int size) {
        return newSummaryArray(size);
    }

    public TaskSummaryInfo readSummary(Parcel source) {
        return new TaskSummaryInfo(source);
    }

    public TaskSummaryInfo[] newSummaryArray(int size) {
        return new TaskSummaryInfo[size];
    }
}
