/*
 * Parcelable pair of flags, scanning and paused, from which the query methods derive state.
 * isScanning and isRunning both return scanning, isActive is true when either flag is set, and
 * isScanFinished is its negation. Each flag travels as an int, scanning first and then paused,
 * with 1 for true and 0 for false.
 */
package com.cmcm.cloud.e.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanStatusBase implements Parcelable{

    private boolean scanning;
    private boolean paused;

    public boolean isScanning() {
        return scanning;

    }

    public boolean isRunning() {
        return scanning;
    }

    /**
     * Example: with scanning false and paused true, isActive is true, isRunning is false and
     * isScanFinished is false.
     */
    public boolean isActive() {
        return scanning || paused;
    }


    public boolean isScanPaused() {
        return paused;
    }

    /**
     * A scan is finished when it is neither running nor paused.
     */
    public boolean isScanFinished() {
        return !isActive();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public static final Parcelable.Creator CREATOR = new ScanStatusBaseCreator();

    public ScanStatusBase() {
    }

    /**
     * Reads in the same order that writeToParcel writes, and any value other than 1 reads as
     * false. For example, ints 0 then 1 give a paused, active and unfinished status.
     */
    public ScanStatusBase(Parcel source) {
        scanning = (source.readInt() == 1);
        paused = (source.readInt() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanning ? 1 : 0);
        dest.writeInt(paused ? 1 : 0);
    }
}
