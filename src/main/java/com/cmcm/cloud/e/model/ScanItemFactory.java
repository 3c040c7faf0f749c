/*
 * Rebuilds a ScanResult from a parcel by reading a category int first and choosing the class from
 * it.
 */
package com.cmcm.cloud.e.model;

import android.os.Parcel;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

public class ScanItemFactory {
    public static ScanResult readItem(Parcel source) {
        ScanResult ret = null;
        // Only 12 maps to CloudMediaItem. Any other value returns null and leaves the rest of the
        // parcel unread.
        int category = source.readInt();
        switch(category) {
            case 12:
                ret = new CloudMediaItem(source);
                break;
        }
        return ret;
    }
}
