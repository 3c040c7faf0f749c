package com.jalmebex.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalmebex.util.mime.MimeTypes;

/**
 * 文件数据类
 */
public class FileItem implements Parcelable {

  public static FileItem EMPTY = new FileItem('\u0000', "", "", 0, 0, 0, 0, null, Uri.EMPTY);

  protected final char type;
  protected final String name;
  protected final String mimeType;
  protected final int count;
  protected final long size;
  protected long position;
  protected long date;
  protected String title;
  protected Uri uri;

  public FileItem(char type, String name, String mimeType, int count, long size, long position, long date, String title, Uri uri) {
    this.type = type;
    this.name = name != null ? name : "";
    this.mimeType = mimeType;
    this.count = count;
    this.size = size;
    this.position = position;
    this.date = date != 0 ? date : position;
    this.title = title;
    this.uri = uri;
  }

  public FileItem(FileItem item) {
    this.type = item.type;
    this.name = item.name;
    this.mimeType = item.mimeType;
    this.count = item.count;
    this.size = item.size;
    this.position = item.position;
    this.date = item.date;
    this.title = item.title;
    this.uri = item.uri;
  }

  public FileItem(Parcel in, char type) {
    this.type = type;
    this.name = in.readString();
    this.mimeType = in.readString();
    this.count = in.readInt();
    this.size = in.readLong();
    this.position = in.readLong();
    this.date = in.readLong();
    this.title = in.readString();
  }

  public String getName() {
    return name;
  }

  public String getMimeType() {
    return mimeType;
  }

  public int getCount() {
    return count;
  }

  public long getSize() {
    return size;
  }

  public long getPosition() {
    return position;
  }

  public long getDate() {
    return date;
  }

  public String getTitle() {
    return title;
  }

  public char getType() {
    return type;
  }

  public Uri getUri() {
    return uri != null ? uri : Uri.EMPTY;
  }

  public String getKey() {
    return null;
  }

  public void setPosition(long position, long date) {
    if (position != this.position || date != this.date) {
      this.position = position;
      this.date = date;
    }
  }

  @Override
  public int hashCode() {
    return getUri().hashCode() + (int) position + type;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof FileItem) {
      FileItem f = (FileItem) obj;
      if (position != f.position || type != f.type) {
        return false;
      } else {
        Uri uri0 = getUri();
        Uri uri1 = f.getUri();
        return uri0 == uri1 || uri0.equals(uri1);
      }
    }

    return false;
  }

  public static char typeFor(String mimeType, String name) {
    if (mimeType == null) {
      return MimeTypes.getTypeChar(name);
    } else if (mimeType.startsWith("image/")) {
      return 'I';
    } else if (mimeType.startsWith("video/")) {
      return 'V';
    } else if ("vnd.android.document/directory".equals(mimeType)) {
      return 'D';
    } else if (mimeType.startsWith("audio/")) {
      return 'A';
    } else {
      return MimeTypes.getTypeChar(name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(type);
    out.writeString(name);
    out.writeString(mimeType);
    out.writeInt(count);
    out.writeLong(size);
    out.writeLong(position);
    out.writeLong(date);
    out.writeString(title);
  }
}
