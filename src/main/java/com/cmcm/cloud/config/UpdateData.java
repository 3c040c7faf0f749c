/*
 * Plain snapshot of the cloud account and last-photo values read from the preference file. The
 * full constructor sets every value except isCached. The two-argument constructor sets only
 * isValid and isCached and leaves the rest at Java defaults, and the empty one sets nothing. The
 * setters change only this object's fields.
 */
package com.cmcm.cloud.config;

public class UpdateData {
    boolean isValid;
    boolean isLogin;
    int cloudPhotoNum;
    long leftSpace;
    long totalSpace;
    String photoThumbPath;
    long photoId;
    long takeTime;
    int orientation;
    /**
     * Set only by the two-argument constructor; any other construction leaves it false.
     */
    boolean isCached;

    @Override
    public String toString() {
        // isCached is not included in this text.
        return "UpdateData{" +
                "isValid=" + isValid +
                ", isLogin=" + isLogin +
                ", cloudPhotoNum=" + cloudPhotoNum +
                ", leftSpace=" + leftSpace +
                ", totalSpace=" + totalSpace +
                ", photoThumbPath='" + photoThumbPath + '\'' +
                ", photoId=" + photoId +
                ", takeTime=" + takeTime +
                ", orientation=" + orientation +
                ", serverUniqueKey='" + serverUniqueKey + '\'' +
                '}';
    }

    String serverUniqueKey;

    public UpdateData(boolean isValid, boolean isLogin, int cloudPhotoNum, long leftSpace,
                      long totalSpace, String photoThumbPath, long photoId, long takeTime,
                      int orientation, String serverUniqueKey) {
        this.isValid = isValid;
        this.isLogin = isLogin;
        this.cloudPhotoNum = cloudPhotoNum;
        this.leftSpace = leftSpace;
        this.totalSpace = totalSpace;
        this.photoThumbPath = photoThumbPath;
        this.photoId = photoId;
        this.takeTime = takeTime;
        this.orientation = orientation;
        this.serverUniqueKey = serverUniqueKey;
    }

    /**
     * Other fields stay at Java defaults, so strings are null rather than empty; for example,
     * getPhotoThumbPath() returns null.
     */
    public UpdateData(boolean isValid, boolean isCached) {
        this.isValid = isValid;
        this.isCached = isCached;
    }

    /**
     * Empty placeholder that the parser holds until the document ends.
     */
    public UpdateData() {
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isCached() {
        return isCached;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public int getCloudPhotoNum() {
        return cloudPhotoNum;
    }

    public long getLeftSpace() {
        return leftSpace;
    }

    public void setLeftSpace(long leftSpace) {
        this.leftSpace = leftSpace;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public String getPhotoThumbPath() {
        return photoThumbPath;
    }

    public long getPhotoId() {
        return photoId;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setCloudPhotoNum(int cloudPhotoNum) {
        this.cloudPhotoNum = cloudPhotoNum;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }


    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getServerUniqueKey() {
        return serverUniqueKey;
    }

    public void setServerUniqueKey(String serverUniqueKey) {
        this.serverUniqueKey = serverUniqueKey;
    }

}
