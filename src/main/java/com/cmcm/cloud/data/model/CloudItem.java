/*
 * Holds the fields common to picture and task rows and writes them to a Parcel, reading them back
 * in the same order in the Parcel constructor. The path and time getters include aliases over the
 * same fields, so getPath, getDirPath and getTimestamp return what setParentPath and setCreatedAt
 * stored.
 */
package com.cmcm.cloud.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the picture and task rows: id, names, the folder path relative to a storage root, and
 * the times. Subclasses write their own fields after these in writeToParcel.
 */
public class CloudItem implements Parcelable {
    private long id;
    private String name;
    private String displayName;
    private String parentPath;
    private long createdAt;
    private long modifiedAt;
    private long createTime;

    public CloudItem() {
    }

    public CloudItem(Parcel parcel) {
        // The reads must keep the exact order and types of writeToParcel; a field added on one
        // side only shifts every later field, those of subclasses included.
        id = parcel.readLong();
        name = parcel.readString();
        displayName = parcel.readString();
        parentPath = parcel.readString();
        createdAt = parcel.readLong();
        modifiedAt = parcel.readLong();
        createTime = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass must call this first and then write its own fields, reading them after
        // super(parcel) in the same order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(parentPath);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getParentPath() { return parentPath; }
    public void setParentPath(String parentPath) { this.parentPath = parentPath; }

    /**
     * The folder the item lies in, the same value as getParentPath.
     */
    public String getPath() { return parentPath; }
    public String getDirPath() { return parentPath; }

    /**
     * When the picture was taken, in milliseconds.
     */
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public long getTimestamp() { return createdAt; }

    public long getModifiedAt() { return modifiedAt; }
    public void setModifiedAt(long modifiedAt) { this.modifiedAt = modifiedAt; }

    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
