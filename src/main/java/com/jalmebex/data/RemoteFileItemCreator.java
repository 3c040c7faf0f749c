/*
 * Rebuilds a RemoteFileItem from a parcel: the type, written first as an int, is read here and
 * passed to the constructor, which reads the remaining fields.
 */
package com.jalmebex.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteFileItemCreator implements Parcelable.Creator {
  @Override public RemoteFileItem createFromParcel(Parcel in) {
    return new RemoteFileItem(in, (char) in.readInt());
  }

  @Override public RemoteFileItem[] newArray(int size) {
    return new RemoteFileItem[size];
  }
}
