/*
 * Holds three boolean conditions for running tasks (Wi-Fi only, charging only, battery OK only).
 * All three are true after construction and after reset. The object crosses processes as a
 * Parcelable, with each flag written as the int 1 or 0.
 */
package com.cmcm.cloud.task2;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskConfig implements Parcelable {
    public static final Parcelable.Creator<TaskConfig> CREATOR = new
            TaskConfigCreator();
    private boolean onlyWifi;
    private boolean onlyCharging;
    private boolean onlyBatteryOK;

    public TaskConfig() {
        this.onlyWifi = true;
        this.onlyCharging = true;
        this.onlyBatteryOK = true;
    }

    /**
     * Restores the same all-true defaults that the no-argument constructor sets.
     */
    public void reset() {
        this.onlyWifi = true;
        this.onlyCharging = true;
        this.onlyBatteryOK = true;
    }

    /**
     * Reads the flags in the order writeToParcel writes them (battery, charging, Wi-Fi), so
     * reordering either side would swap flags. Any int other than 1 reads back as false.
     */
    protected TaskConfig(Parcel in) {
        this.onlyBatteryOK = in.readInt() == 1;
        this.onlyCharging = in.readInt() == 1;
        this.onlyWifi = in.readInt() == 1;
    }

    public boolean getOnlyBatteryOK() {
        return onlyBatteryOK;
    }

    public boolean getOnlyCharging() {
        return onlyCharging;
    }

    public boolean getOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyBatteryOK(boolean onlyBatteryOK) {
        this.onlyBatteryOK = onlyBatteryOK;
    }

    public void setOnlyCharging(boolean onlyCharging) {
        this.onlyCharging = onlyCharging;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each flag becomes 1 for true and 0 for false; the Parcel constructor depends on this
        // exact order.
        dest.writeInt(this.onlyBatteryOK ? 1 : 0);
        dest.writeInt(this.onlyCharging ? 1 : 0);
        dest.writeInt(this.onlyWifi ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TaskConfig{" +
                "onlyBatteryOK=" + onlyBatteryOK +
                ", onlyCharging=" + onlyCharging +
                ", onlyWifi=" + onlyWifi +
                '}';
    }

}
