/*
 * File item for a remote entry identified by a remote id and path. Its URI is built from those two
 * on first use and then cached in the inherited field. Equality and hashing go by path, position
 * and type instead of the URI, so two items with the same path but different ids compare equal.
 * The parcel form adds id and path after the base fields, in the order the Parcel constructor
 * reads them.
 */
package com.jalmebex.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalmebex.util.uri.UriUtils;

public class RemoteFileItem extends FileItem {

  protected final String remoteId;
  protected final String remotePath;

  public RemoteFileItem(char type, String remoteId, String remotePath, String name, String mimeType, int count, long size, long position, long date, String title) {
    super(type, name, mimeType, count, size, position, date, title, null);
    this.remoteId = remoteId;
    // A null path is stored as "" so hashCode and equals can call methods on it.
    this.remotePath = remotePath != null ? remotePath : "";
  }

  public RemoteFileItem(char type, String remoteId, String remotePath, String name, String mimeType, int count, long size, long position, long date, String title, Uri uri) {
    super(type, name, mimeType, count, size, position, date, title, uri);
    this.remoteId = remoteId;
    this.remotePath = remotePath != null ? remotePath : "";
  }

  public RemoteFileItem(Parcel in, char type) {
    super(in, type);
    this.remoteId = in.readString();
    this.remotePath = in.readString();
  }

  public String getRemotePath() {
    return remotePath;
  }

  @Override public Uri getUri() {
    if (uri == null) {
      uri = UriUtils.buildRemoteUri(remoteId, remotePath);
    }
    return uri;
  }

  @Override public int hashCode() {
    return remotePath.hashCode() + (int) position + type;
  }

  @Override public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof RemoteFileItem) {
        RemoteFileItem f = (RemoteFileItem) obj;
        // The same reference or equal strings count as a path match.
        if (position != f.position || type != f.type
          || remotePath != f.remotePath && !remotePath.equals(f.remotePath)) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

  public static final Parcelable.Creator CREATOR = new RemoteFileItemCreator();

  @Override public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeString(remoteId);
    out.writeString(remotePath);
  }
}
