/*
 * Parcelable creator for ScanResult values. Reading delegates to ScanItemFactory, which picks the
 * concrete class from a leading int, and arrays are typed as ScanResult[].
 */
package com.cmcm.cloud.e.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * May return null when the factory does not recognise the leading category value.
     */
    public ScanResult readFromParcel(Parcel source) {
        ScanResult item = ScanItemFactory.readItem(source);
        return item;
    }

    public ScanResult[] createArray(int size) {
        return new ScanResult[size];
    }
}
