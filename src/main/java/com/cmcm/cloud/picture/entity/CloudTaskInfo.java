/*
 * Holds one cloud task's state: the file size, local and remote paths, a thumbnail path, an int
 * status and byte progress. It extends CloudItem and is Serializable. No setter checks its value,
 * so any status is accepted and uploadedBytes may exceed totalBytes.
 */
package com.cmcm.cloud.picture.entity;

import com.cmcm.cloud.data.model.CloudItem;

import java.io.Serializable;

public class CloudTaskInfo extends CloudItem implements Serializable {
    /**
     * fileSize and totalBytes are set separately, and nothing keeps the two equal.
     */
    private long fileSize;
    private String localPath;
    private String remotePath;
    private String thumbnailPath;
    private int status;
    private long uploadedBytes;
    private long totalBytes;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getRemotePath() { return remotePath; }
    public void setRemotePath(String remotePath) { this.remotePath = remotePath; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }
    public String getThumbnailPath() {
        return this.thumbnailPath;
    }
}
