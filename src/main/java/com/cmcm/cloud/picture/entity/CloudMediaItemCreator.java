/*
 * Parcelable creator for CloudMediaItem. It lets ScanItemFactory read the parcel and casts the
 * result, so a parcel that holds another item type throws ClassCastException.
 */
package com.cmcm.cloud.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.cloud.e.model.ScanItemFactory;

final class CloudMediaItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
      return fromParcel(source);
    }

    public CloudMediaItem fromParcel(Parcel parcel) {
        return (CloudMediaItem)ScanItemFactory.readItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
      return createArray(size);
    }

    public CloudMediaItem[] createArray(int size) {
      return new CloudMediaItem[size];
    }
  }
