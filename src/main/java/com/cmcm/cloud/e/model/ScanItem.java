/*
 * Parcelable item contract that exposes a name and a size as a long.
 */
package com.cmcm.cloud.e.model;

import android.os.Parcelable;

public interface ScanItem extends Parcelable {
    String getName();

    long getSize();
}
