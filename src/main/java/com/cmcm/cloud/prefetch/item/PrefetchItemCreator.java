/*
 * Lets Parcel rebuild PrefetchItem objects through the protected parcel constructor, and makes
 * typed arrays of the requested size.
 */
package com.cmcm.cloud.prefetch.item;

import android.os.Parcel;
import android.os.Parcelable;

final class PrefetchItemCreator implements Parcelable.Creator<PrefetchItem> {
    @Override
    public PrefetchItem createFromParcel(Parcel source) {
        return new PrefetchItem(source);
    }

    @Override
    public PrefetchItem[] newArray(int size) {
        return new PrefetchItem[size];
    }
}
