/*
 * Reports the size and photo count of the user's album, backed-up photos and quick-transfer photos
 * to tphotospace_userphotos, along with usage figures kept in AutoBackupPrefs. The size setters
 * convert a long value with the inherited toReportSize before narrowing it to int; the count
 * setters store their values as given. fillReportData derives the backup count, the days since the
 * first backup, the auto-backup state and whether the album grew. It then saves the current album
 * count to prefs so the next report compares against it, and that save has to come after the
 * comparison.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

/**
 * 用户相册空间大小和图片数量
 * 表名：tphotospace_userphotos
 * tphotospace_userphotos字段说明
 字段                说明                                   数据类型
 uptime2             时间戳，单位：秒                         int
 photo_size          用户相册空间大小                         int
 photo_num           用户相册照片数量                         short
 backupphoto_size    备份空间大小                             int
 backupphoto_num     备份图片数量                             short
 ksphoto_size        快传图片空间大小                         int
 ksphoto_num         快传图片数量                             short
 usage_count         使用次数                                 short
 total_time          总时间（天）                             short
 location            固定为0                                  short
 autobackup          是否打开自动备份 1：打开 2：不打开         int
 newphotos           1：有新图片 2：无 3:没获取到              int


 */

public class UserPhotosSpaceReport extends BaseReport {
    private int photoSize;//相册空间大小
    private int photoNum;//相册图片数量
    private int backupPhotoSize;//备份空间大小
    private int backupPhotoNum;//备份图片数量
    private int ksPhotoSize;//快传图片空间大小
    private int ksPhotoNum;//快传图片数量
    private static final String TABLE_NAME = ReportConfig.tablePrefix + "tphotospace_userphotos";

    public UserPhotosSpaceReport() {
        super();
        setTableName(TABLE_NAME);
    }

    public UserPhotosSpaceReport setPhotoSize(long photoSize){
        // toReportSize is inherited, and its result is cast to int for the int column.
        photoSize = this.toReportSize(photoSize);//相册空间
        this.photoSize = (int) photoSize;
        return this;
    }

    public UserPhotosSpaceReport setPhotoNum(int photoNum){
        this.photoNum = photoNum;
        return this;
    }

    public UserPhotosSpaceReport setBackupPhotoSize(long backupPhotoSize){
        backupPhotoSize = this.toReportSize(backupPhotoSize);//备份空间
        this.backupPhotoSize = (int) backupPhotoSize;
        return this;
    }

    public UserPhotosSpaceReport setBackupPhotoNum(int backupPhotoNum){
        this.backupPhotoNum = backupPhotoNum;
        return this;
    }

    public UserPhotosSpaceReport setKsPhotoSize(long ksPhotoSize){
        ksPhotoSize = this.toReportSize(ksPhotoSize);//快传图片空间
        this.ksPhotoSize = (int) ksPhotoSize;
        return this;
    }

    public UserPhotosSpaceReport setKsPhotoNum(int ksPhotoNum){
        this.ksPhotoNum = ksPhotoNum;
        return this;
    }

    @Override
    public void reset() {
        photoSize = 0;
        photoNum = 0;
        backupPhotoSize = 0;
        backupPhotoNum = 0;
        ksPhotoSize = 0;
        ksPhotoNum = 0;
    }

    private boolean isAutoBackupOn(){
        // Counts as on only when the switch is enabled and credentials exist; if either is missing
        // the report says off.
        return AutoBackupPrefs.getInstance().isAutoBackupSwitch()
                && UserCredentials.getInstance().hasCredentials();
    }

    private int getUsageCount(){
        return  AutoBackupPrefs.getInstance().getTotalBackupCount();
    }

    /**
     * 距第一次备份的天数，未记录时为0
     */
    private int getUsageDays(){
        long firstBackupTime = AutoBackupPrefs.getInstance().getFirstBackupTime();
        long currTimeMillis = 0;
        if (firstBackupTime != 0) {
            currTimeMillis = System.currentTimeMillis() - firstBackupTime;
        } else {
            currTimeMillis = 0;
        }
        // 86400000 ms is one day, so 2.5 days since the first backup gives 2. With no stored first
        // backup time the result is 0.
        return (int) (currTimeMillis / 86400000);
    }

    /**
     * 获取2次上传时相册图片是否增加
     * 1：有新图片 2：无 3:没获取到
     * 如果两次上传相册图片数量没变：2 没获取到图片数量：3
     */
    private int getNewPhotoStatus(){
        int oldNum = AutoBackupPrefs.getInstance().getLocalPictureCount();
        int runStatus = 2;
        // A value of -1 from prefs means no earlier count was saved, which gives 3. Otherwise an
        // old count of 100 and a current 105 give 1, while an equal or smaller count gives 2.
        if(oldNum == -1){
            runStatus = 3;
        }else if (photoNum > oldNum){
            runStatus = 1;
        }else{
            runStatus = 2;
        }
        return runStatus;
    }


    @Override
    protected void fillReportData() {
        // The usage count and day total, like the photo counts below, are narrowed to short to
        // match the column types listed above.
        short usage_count = (short) getUsageCount();//使用次数
        short total_time = (short)getUsageDays();//天数
        int autoBackupSwitch = isAutoBackupOn() ? 1 : 2;//是否打开自动备份
        // Must run before the count is saved below, or the comparison would be made against the
        // current value itself.
        int runStatus = getNewPhotoStatus();
        //set old num to prefs
        AutoBackupPrefs.getInstance().setLocalPictureCount(photoNum);
        put("uptime2", (int)(System.currentTimeMillis() / 1000));//time变量，时间戳，秒
        put("photo_size", photoSize);
        put("photo_num", (short)photoNum);
        put("backupphoto_size", backupPhotoSize);
        put("backupphoto_num", (short)backupPhotoNum);
        put("ksphoto_size", ksPhotoSize);
        put("ksphoto_num", (short)ksPhotoNum);
        put("usage_count", usage_count);
        put("total_time", total_time);
        put("location", (short)0);
        put("autobackup", autoBackupSwitch);
        put("newphotos",runStatus);
    }
}
