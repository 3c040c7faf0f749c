/*
 * ScanItem that can turn itself into a CloudDataItem. Its shared CREATOR rebuilds instances
 * through ScanItemCreator.
 */
package com.cmcm.cloud.e.model;

import android.os.Parcelable;

import com.cmcm.cloud.prefetch.item.CloudDataItem;

public interface ScanResult extends ScanItem {
    CloudDataItem toDataItem();

    Parcelable.Creator CREATOR = new ScanItemCreator();
}
