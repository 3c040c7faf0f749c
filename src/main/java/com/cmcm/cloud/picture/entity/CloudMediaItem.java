/*
 * Describes one cloud media item, holding its local and cloud paths, sizes, sync state and user
 * marks. It extends CloudItem and returns itself as the ScanResult and CloudDataItem it converts
 * to. Marked and pinned live as bits in flags, while favorite and dirtyState are ints read as
 * booleans. writeToParcel writes a type tag, then CloudItem's fields, then its own in a fixed
 * order. The Parcel constructor reads them back in that order, but it does not read the tag;
 * CloudMediaItemCreator leaves the parcel to ScanItemFactory.
 */
package com.cmcm.cloud.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.data.model.CloudItem;
import com.cmcm.cloud.data.picture.storage.CloudStorage;
import com.cmcm.cloud.e.model.ScanResult;

import java.io.File;
import java.io.Serializable;

public class CloudMediaItem extends CloudItem implements CloudDataItem, ScanResult, Serializable {

    /**
     * Raw creator; it delegates reading to ScanItemFactory through CloudMediaItemCreator.
     */
    public static final Parcelable.Creator CREATOR = new CloudMediaItemCreator();

    private String name;

    private String hash;

    private String tag;

    private String remoteId;

    /**
     * Returned by both getSize2 and the getSize override; isValid requires it to be above 0.
     */
    private long size;

    private long dateModified;

    private String fileName;

    private String folder;

    private String sourceName;

    private String thumbName;

    private String cloudId;

    private String localPath;

    private String cloudPath;

    private String serverPath;

    /**
     * isDirty treats only 1 as dirty; every other value reads as clean.
     */
    private int dirtyState;

    private String extraInfo;

    /**
     * isResultOk counts only 1 as success.
     */
    private int resultCode;

    /**
     * Bit 0 holds the marked state and bit 1 the pinned state; their setters leave the other bits
     * untouched.
     */
    private int flags;

    private int retryCount;

    private int priority;

    private int mediaType = 0;

    private boolean hidden;

    /**
     * setFavorite stores 1 or 0. isFavorite accepts only 1, so any other value read from a parcel
     * counts as false.
     */
    private int favorite;

    private boolean uploaded;

    private boolean backedUp;

    private long middleSize= 0;

    private boolean selected = false;

    private int syncStatus = 0;

    private long createTime = 0;

    /**
     * The device a cloud item was uploaded from, as the server lists it; not stored in the table.
     */
    private String device;

    /**
     * Marker of an item rebuilt from the stored cloud-tile config (CloudInfoManager); not stored in the table.
     */
    private String packageName;
    
    /**
     * All six conditions must hold: a positive size, and non-null thumb name, path, local path,
     * display name and extra info. An empty string passes these null checks.
     */
    public boolean isValid() {
        return getSize2() > 0 && 
        getThumbName() != null && 
        getPath() != null &&
        getLocalPath() != null &&
        getDisplayName() != null &&
        getExtraInfo() != null;
    }
    public String getHash() {
        return hash;
    }
    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCloudPath() { return cloudPath; }
    public void setCloudPath(String cloudPath) { this.cloudPath = cloudPath;}

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }

    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }

    public String getCloudId() { return cloudId; }
    public void setCloudId(String cloudId) { this.cloudId = cloudId; }

    /**
     * Named apart from getSize because getSize is the interface override, which calls this method.
     */
    public long getSize2() {
        return size;
    }
    public void setSize(long size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }

    public String getThumbName() { return thumbName; }
    public void setThumbName(String thumbName) { this.thumbName = thumbName; }

    public boolean isUploaded() { return uploaded; }
    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }
    public boolean isBackedUp() { return backedUp; }
    public void setBackedUp(boolean backedUp) { this.backedUp = backedUp; }

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    /**
     * Sets or clears bit 0 and keeps the other bits; for example, flags 2 with true becomes 3, and
     * false then brings it back to 2.
     */
    public void setMarked(boolean isDoubleWrite) { if(isDoubleWrite) this.flags |= 1; else this.flags &= ~1; }
    public void setPinned(boolean isPinned) { if(isPinned) this.flags |= 2; else this.flags &= ~2; }
    /**
     * True for any value with bit 0 set; the bit tests give 1 or 2, never a negative number, so >
     * 0 works.
     */
    public boolean isMarked() { return (this.flags & 1) > 0 ; }
    public boolean isPinned() { return (this.flags & 2) > 0 ; }

    /**
     * Joins cloudDir, a separator and fileName. A null fileName gives a path ending in "null".
     */
    public String getLocalFilePath() {
        return CloudStorage.cloudDir+ File.separator +  getFileName();
    }
    /**
     * The thumbnail file under the cloud folder is named by sourceName, not by thumbName.
     */
    public String getThumbFilePath() { return CloudStorage.cloudDir + File.separator +  getSourceName(); }

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath;}
    public boolean isDirty() { return this.dirtyState == 1; }
    public void setDirtyState(int dirtyState) {this.dirtyState = dirtyState; }
    public String getName2() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public boolean isResultOk() { return resultCode == 1;}
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    
    public boolean isSelected(){
    	return selected;
    }
    
    public void setSelected(boolean isSelected){
    	selected = isSelected;
    }
    /**
     * The middle-size thumbnail's size, stored in the middle_size column.
     */
    public long getMiddleSize() {
		return middleSize;
	}

	public void setMiddleSize(long middleSize) {
		this.middleSize = middleSize;
	}
	
	/**
	 * 获取优先级
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * 设置优先级
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 *  设置同步状态
	 */
	public void setSyncStatus(int syncStatus){
		this.syncStatus = syncStatus;
	}
	
	/**
	 * 获取同步状态
	 * */
	public int getSyncStatus(){
		return syncStatus;
	}

    public void setFavorite(boolean isFavorite) {
        if(isFavorite){
            this.favorite = 1;
        }else{
            this.favorite = 0;
        }
    }

    public boolean isFavorite(){
        return favorite == 1;
    }

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDevice() { return device; }
    public void setDevice(String device) { this.device = device; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Falls back to name when the display name is null or empty; name may also be null, so the
        // result can be null.
        String result = getDisplayName();
        return TextUtils.isEmpty(result) ? getName2() : result;
    }

	/**
	 * Leaves every field at its declared default, for items filled in through setters.
	 */
	public CloudMediaItem() { 
	}
  /**
   * Reads the fields in exactly the order writeToParcel writes them, after CloudItem's own. It
   * skips the leading 12, so the parcel must already be past that tag. Any new field must be added
   * at the same place on both sides.
   */
  public CloudMediaItem(Parcel parcel) {
      super(parcel);
      name = parcel.readString();
      hash = parcel.readString();
      cloudPath = parcel.readString();
      remoteId = parcel.readString();
      fileName = parcel.readString();
      folder = parcel.readString();
      sourceName = parcel.readString();
      cloudId = parcel.readString();
      size = parcel.readLong();
      mediaType = parcel.readInt();
      thumbName = parcel.readString();
      // Booleans travel as ints, and here only 1 means true; selected below treats any nonzero
      // value as true.
      uploaded = parcel.readInt() == 1;
      backedUp = parcel.readInt() == 1;
      hidden = parcel.readInt() == 1;
      favorite = parcel.readInt();
      flags = parcel.readInt();
      localPath = parcel.readString();
      tag = parcel.readString();
      dirtyState = parcel.readInt();
      dateModified = parcel.readLong();
      retryCount = parcel.readInt();
      resultCode = parcel.readInt();
      priority = parcel.readInt();
      middleSize = parcel.readLong();
      extraInfo = parcel.readString();
      selected = parcel.readInt() == 0 ? false : true;
      syncStatus = parcel.readInt();
      serverPath = parcel.readString();
      createTime = parcel.readLong();

  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      // Type tag written ahead of the CloudItem data; the constructor does not read it back.
      dest.writeInt(12);
      super.writeToParcel(dest, flags);
      dest.writeString(name);
      dest.writeString(hash);
      dest.writeString(cloudPath);
      dest.writeString(remoteId);
      dest.writeString(fileName);
      dest.writeString(folder);
      dest.writeString(sourceName);
      dest.writeString(cloudId);
      dest.writeLong(size);
      dest.writeInt(mediaType);
      dest.writeString(thumbName);
      dest.writeInt(uploaded ? 1 : 0);
      dest.writeInt(backedUp ? 1 : 0);
      dest.writeInt(hidden ? 1 : 0);
      dest.writeInt(favorite);
      // this.flags is the item's bit field; the flags parameter holds the Parcel write flags
      // passed to super.
      dest.writeInt(this.flags);
      dest.writeString(localPath);
      dest.writeString(tag);
      dest.writeInt(dirtyState);
      dest.writeLong(dateModified);
      dest.writeInt(retryCount);
      dest.writeInt(resultCode);
      dest.writeInt(priority);
      dest.writeLong(middleSize);
      dest.writeString(extraInfo);
      dest.writeInt(selected ? 1 : 0);
      dest.writeInt(syncStatus);
      dest.writeString(serverPath);
      dest.writeLong(createTime);

  }

    /**
     * Returns the item itself rather than a copy, so changes through the ScanResult show up here.
     */
    @Override
    public ScanResult toScanResult() {
        return this;
    }

    @Override
    public CloudDataItem toDataItem() {
        return this;
    }

    /**
     * The interface name is the id as text, so id 42 gives "42"; the name field is read through
     * getName2.
     */
    @Override
    public String getName() {
        return String.valueOf(getId());
    }

    @Override
    public long getSize() {
        return getSize2();
    }
}
