/*
 * Parcelable record of one prefetch cache entry (id, key, local path, url, state, create and
 * expire times), ordered by creation time.
 */
package com.cmcm.cloud.prefetch.item;

import android.os.Parcel;
import android.os.Parcelable;

public class PrefetchItem implements Parcelable, Comparable<PrefetchItem> {
    private long id;
    // 缓存的唯一标识
    private String key;
    // 文件本地路径
    private String path;
    // url链接
    private String url;

    private int state;

    private long createTime;

    private long expireTime;

    @Override
    public int compareTo(PrefetchItem another) {
        // Newest first: with createTime 200 here and 100 in another, compare(100, 200) gives -1,
        // so this item sorts earlier. A null argument gives 1.
        return compareByCreateTime(another);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public PrefetchItem() {
    }

    protected PrefetchItem(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; changing one side
        // without the other mixes up the values.
        id = in.readLong();
        key = in.readString();
        path = in.readString();
        url = in.readString();
        state = in.readInt();
        createTime = in.readLong();
        expireTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
    }

    /**
     * Android looks up this field by name to rebuild items from a Parcel.
     */
    public static final Creator CREATOR = new PrefetchItemCreator();

    public int compareByCreateTime(PrefetchItem another) {
        if (another == null) {
            return 1;
        }
        return compare(another.createTime, this.createTime);
    }

    public static int compare(long lhs, long rhs) {
        // Uses comparisons rather than subtraction, so values far apart, such as Long.MIN_VALUE
        // and Long.MAX_VALUE, can't overflow the result.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
