/*
 * Holds one upload's data. HttpTransfer reads the local path to open the file, the remote path as
 * the PUT target and the size as the fixed request length.
 */
package com.cmcm.cloud.net.cloud.transfer;

/**
 * One file upload: the local file, its md5 and size, and the URL the server gave for it.
 */
public class AlbumQuery {
    private String hash;
    private String localPath;
    private String remotePath;
    /**
     * Must equal the file's length in bytes: it is declared up front as the request length, and a
     * body of any other length fails the upload.
     */
    private long size;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
