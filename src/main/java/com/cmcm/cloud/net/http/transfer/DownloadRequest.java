/*
 * Describes one file download for HttpTransfer.download, which reads only the URL and the save
 * path.
 */
package com.cmcm.cloud.net.http.transfer;

/**
 * One file download: the URL to fetch (set as key or remote id) and the path the file is written
 * to (set as save path or temp path); size and md5 are what the caller expects of the file.
 */
public class DownloadRequest {
    private String url;
    private String savePath;
    private String fileName;
    private String md5;
    private long size;
    private int mode;

    public String getUrl() {
        return url;
    }

    /**
     * setKey and setRemoteId set the same field, so the later call of the two wins.
     */
    public void setKey(String url) {
        this.url = url;
    }

    public void setRemoteId(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Sets the same field as setSavePath; whichever runs last is the file that download writes.
     */
    public void setTempPath(String tempPath) {
        this.savePath = tempPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
