/*
 * Rebuilds ScanStatusBase objects from a Parcel and makes typed arrays of them for the Parcelable
 * machinery.
 */
package com.cmcm.cloud.e.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanStatusBaseCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new ScanStatusBase(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ScanStatusBase[size];
    }
}
