/*
 * Wraps the CloudPreferences store as a process-wide CloudTask. Every typed get and set is
 * forwarded to that store, and named accessors pair one fixed key with a default that is returned
 * when the key has never been written. The key strings are what is persisted, so renaming one
 * makes existing installs fall back to the default.
 */
package com.cmcm.cloud.config;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.core.task.CloudTask;

/**
 * 基于Preference 的CloudTask
 */
public class CloudSettings implements CloudTask {

    private static CloudSettings instance = null;

    public static synchronized CloudSettings getInstance() {
        if (instance == null) {
            // The method is synchronized on the class, so two callers arriving first together
            // cannot build two instances.
            instance = new CloudSettings();
        }

        return instance;
    }

    /**
     * Field initializers, including preferences = null, run before this constructor body whatever
     * their position in the file, so this assignment is the value that remains.
     */
    private CloudSettings() {
        preferences = CloudPreferences.getInstance(QuickApp.getInstance());
    }

    private CloudPreferences preferences = null;
    private String cachedValue = "";

    @Override
    public String getKey() {
        return preferences.getKey();
    }

    /**
     * The typed accessors pass the caller's default straight through to CloudPreferences and add
     * no logic of their own.
     */
    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.setBoolean(key, value);
    }

    @Override
    public void setLong(String key, long value) {
        preferences.setLong(key, value);
    }

    @Override
    public void setInt(String key, int value) {
        preferences.setInt(key, value);
    }

    @Override
    public void setString(String key, String value) {
        preferences.setString(key, value);
    }

    /** Set when the user leaves the usage-data option of the EULA unchecked. */
    public void setOptOut(boolean optOut) {
        setBoolean("key_eula_opt_out", optOut);
    }

    public void setGoogleWalletPayOutOfTime(boolean b) {
        setBoolean("key_google_wallet_pay_out_of_time", b);
    }

    public void setAutoBackupNewIds(String id) {
        setString("photo_trim_backup_new_backupp_ids", id);
    }

    public void setDailyReportLastDay(int day) {
        setInt("phototrim_autobackup_daily_report_last_day", day);
    }

    public int getDailyReportLastDay() {
        // The default of -1 shows that no day has been stored yet and keeps that case apart from a
        // stored 0.
        return getInt("phototrim_autobackup_daily_report_last_day", -1);
    }

    public void setAutoBackupFirstDone(boolean b) {
        setBoolean("photo_trim_auto_backup_first_done", b);
    }

    public void setAutoBackupNotificationFirstShow(boolean firstShow) {
        setBoolean("phototrim_auto_backup_notification_first_show", firstShow);
    }

    public boolean isAutoBackupNotificationFirstShow() {
        // Defaults to true until a caller stores false.
        return getBoolean("phototrim_auto_backup_notification_first_show", true);
    }

    public void setLoginLastAddress(String address) {
        setString("com.cleanmaster.LOGIN_LAST_ADDRESS", address);
    }

    public String getLoginLastAddress() {
        // Returns an empty string, not null, when no address has been saved.
        return getString("com.cleanmaster.LOGIN_LAST_ADDRESS", "");
    }

    public void setCloudShare1000gbTipsNeedShow(boolean show) {
        setBoolean("cmcm_cloud_share_1000gb_tips_need_show", show);
    }

    public boolean isCloudShare1000gbTipsNeedShow() {
        return getBoolean("cmcm_cloud_share_1000gb_tips_need_show", false);
    }

    public void setCloudShare1000gbTipsError(int value) {
        setInt("cmcm_cloud_share_1000gb_tips_error", value);
    }

    public int getCloudShare1000gbTipsError() {
        return getInt("cmcm_cloud_share_1000gb_tips_error", 0);
    }

    public void setCloudShare1000gbTipsFrom(byte value) {
        // The byte widens to int for storage, and the getter casts it back, so -3 stored reads
        // back as -3. An int above 127 written to this key through setInt would wrap; for example,
        // 200 reads back as -56.
        setInt("cmcm_cloud_share_1000gb_tips_from", value);
    }

    public byte getCloudShare1000gbTipsFrom() {
        return (byte) getInt("cmcm_cloud_share_1000gb_tips_from", 0);
    }

    public void setCloudShareIntroNeedShow(boolean show) {
        setBoolean("cmcm_cloud_share_intro_need_show", show);
    }

    public boolean isCloudShareIntroNeedShow() {
        // UiPreferences uses the same key string, but that class opens a store under a different
        // name.
        return getBoolean("cmcm_cloud_share_intro_need_show", true);
    }

    public void setAutoBackTipsNoLongerShow(boolean show) {
        setBoolean("auto_back_tips_no_longer_show", show);
    }

    public boolean isAutoBackTipsNoLongerShow() {
        return getBoolean("auto_back_tips_no_longer_show", false);
    }

    public void setCloudSpaceNeedAdd(long value) {
        setLong("cmcm_cloud_space_need_add", value);
    }

    public long getCloudSpaceNeedAdd() {
        return getLong("cmcm_cloud_space_need_add", 0);
    }

    public long getCloudAutobackupSwitchLastDownloadTime() {
        // -1 marks that no download time is recorded, unlike the 0 default used by the other time
        // keys here.
        return getLong("cmcm_cloud_autobackup_switch_last_download_time", -1);
    }

    public void setCloudAutobackupSwitchLastDownloadTime(long value) {
        setLong("cmcm_cloud_autobackup_switch_last_download_time", value);
    }

    public void setSyncFailTime(long value) {
        setLong("cmcm_cloud_autobackup_switch_sync_fail_time", value);
    }

    /**
     * @return 返回上次上报netContion的时间
     */
    public long getCloudLastReportNetContionTime() {
        return getLong("cmcm_cloud_last_report_net_contion_time", 0);
    }

    public void setCloudLastReportNetContionTime(long value) {
        setLong("cmcm_cloud_last_report_net_contion_time", value);
    }

    public long getCameraPhotoNumber() {
        return getLong("camera_photo_number", 0);
    }

    public void setCameraPhotoNumber(long value) {
        setLong("camera_photo_number", value);
    }

    /**
     * QuickPic中接收外部参数的标签,是否是从CM中启动
     * return false=不是从CM中启动
     */
    public boolean isQuickPicInstallFromCm() {
        // UiPreferences reads the same key string from its own differently named store, so writes
        // here do not go through that class.
        return getBoolean("key_quick_pic_install_from_cm", false);
    }

    public void setQuickPicInstallFromCm(boolean value) {
        setBoolean("key_quick_pic_install_from_cm", value);
    }

    /**
     * cm 10g
     * return false=不是从CM中启动
     */
    public boolean isQuickPicInstallFromCm10g() {
        // The same key string appears in UiPreferences under isQuickPicInstallFromCm10g.
        return getBoolean("key_quick_pic_install_from_cm_10g", false);
    }

    public void setQuickPicInstallFromCm10g(boolean value) {
        setBoolean("key_quick_pic_install_from_cm_10g", value);
    }

    /**
     * return false=不是从PhotoGrid中启动
     */
    public boolean isQuickPicInstallFromPhotoGrid() {
        return getBoolean("key_quick_pic_install_from_photo_grid", false);
    }

    public void setQuickPicInstallFromPhotoGrid(boolean value) {
        setBoolean("key_quick_pic_install_from_photo_grid", value);
    }

    /**
     * 是否是第三方渠道
     */
    public void setUtmMedium(String value) {
        setString("cmcm_utm_medium", value);
    }

    public String getUtmMedium() {
        // Returns the string "0", not an empty string, when nothing has been stored.
        return getString("cmcm_utm_medium", "0");
    }

    /**
     * 记录启动服务器返回的 中国装机量
     */
    public void setAssetsCn(String value) {
        setString("cmcm_assets_cn", value);
    }

}
