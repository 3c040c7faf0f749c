/*
 * Enumerates task-level states: idle, finished, running, partial error, two waiting states and
 * seven pause reasons. Each state crosses processes as its ordinal. isPause groups the pause
 * reasons, while getIndex, indexOf and fromIndex convert to and from positions in values(), which
 * equal the ordinals.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

public enum TaskState implements Parcelable {
    idle,
    finish,
    running,
    partError,
    waitForScan,
    waitForRetry,
    pauseByNoNet,
    pauseByNoWifi,
    pauseByBatteryLow,
    pauseByNoCharging,
    pauseByTokenError,
    pauseByExitCloudGallery,
    pauseByCloudSpaceNotEnough,
    ;

    /**
     * True only for the seven pauseBy constants; a null status throws NullPointerException at the
     * switch.
     */
    public static boolean isPause(TaskState status) {
        switch (status) {
            case pauseByNoNet:
            case pauseByNoWifi:
            case pauseByBatteryLow:
            case pauseByNoCharging:
            case pauseByTokenError:
            case pauseByExitCloudGallery:
            case pauseByCloudSpaceNotEnough:
                return true;
            default:
                return false;
        }
    }

    public static int getIndex(TaskState status) {
        return indexOf(status, -1);
    }

    /**
     * Linear search of values(). A null status matches nothing and yields defaultIndex, which is
     * -1 when called through getIndex.
     */
    public static int indexOf(TaskState status, int defaultIndex) {
        TaskState[] status2s = TaskState.values();
        for (int i = 0; i < status2s.length; i++) {
            if (status2s[i] == status) {
                return i;
            }
        }

        return defaultIndex;
    }

    /**
     * Has no range check: an index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public static TaskState fromIndex(int index) {
        return values()[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the ordinal is written, so adding or reordering constants changes which state a given
     * int decodes to.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<TaskState> CREATOR = new TaskStateCreator();
}
