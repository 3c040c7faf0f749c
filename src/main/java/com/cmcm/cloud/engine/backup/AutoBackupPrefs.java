/*
 * Keeps auto-backup settings, scan markers, timestamps and reporting counters in the inherited
 * BasePrefs store, behind one lazily created instance bound to the task that is current at first
 * access. Most keys are built by one of two prefix helpers, so the same suffix under different
 * helpers names different entries. The three ignore-condition setters mark the configuration as
 * changed before writing. isChargingSwitchEnabled reads that mark to choose between the stored
 * charging flag and a remote flag default.
 */
package com.cmcm.cloud.engine.backup;

import com.cmcm.cloud.common.prefs.BasePrefs;
import com.cmcm.cloud.core.task.CloudTask;
import com.cmcm.cloud.e.callback.FlagChecker;
import com.cmcm.cloud.e.callback.FlagCheckerHolder;
import com.cmcm.cloud.e.callback.TaskHolder;

public class AutoBackupPrefs extends BasePrefs {
    /**
     * Created on the first getInstance call and never cleared here, so it lives for the rest of
     * the process.
     */
    private static AutoBackupPrefs instance = null;

    /**
     * Example: "task_all_time" becomes "cmcloud_task_all_time".
     */
    private String prefixKey(String str) {
        return "cmcloud_" + str;
    }

    /**
     * Example: "switch" becomes "cmcloud_auto_backup_switch", which is a different entry from
     * prefixKey("auto_backup_switch_sync").
     */
    private String autoBackupKey(String str) {
        return "cmcloud_auto_backup_" + str;
    }

    /**
     * The static synchronized method and the inner block both lock AutoBackupPrefs.class, so the
     * inner lock is reentrant and adds no extra exclusion. The task captured on the first call is
     * kept for every later call, even if the current task changes afterwards.
     */
    public static synchronized AutoBackupPrefs getInstance() {
        AutoBackupPrefs autoBackupPrefs;
        synchronized (AutoBackupPrefs.class) {
            if (instance == null) {
                instance = new AutoBackupPrefs(TaskHolder.getCurrentTask());
            }
            autoBackupPrefs = instance;
        }
        return autoBackupPrefs;
    }

    private AutoBackupPrefs(CloudTask cloudTask) {
        super(cloudTask);
    }

    /**
     * This key is written without any prefix, unlike the other keys in this class.
     */
    public void setUploadUserAvatar(boolean z) {
        putBoolean("is_need_upload_user_avatar", z);
    }

    public long getTaskLastRetryTime() {
        return getLong(prefixKey("task_last_retry_time"), 0L);
    }

    public void setTaskLastRetryTime(long j) {
        putLong(prefixKey("task_last_retry_time"), j);
    }

    /**
     * The caller supplies the default. The key uses "LAST" in upper case, so getter and setter
     * must keep that exact spelling or stored values become unreachable.
     */
    public long getTaskLastRegularTime(long j) {
        return getLong(prefixKey("task_LAST_regular_time"), j);
    }

    public void setTaskLastRegularTime(long j) {
        putLong(prefixKey("task_LAST_regular_time"), j);
    }

    public long getLastScanAllTime() {
        return getLong(prefixKey("last_time_scan_local_scan_all"), 0L);
    }

    public void setLastScanAllTime(long j) {
        putLong(prefixKey("last_time_scan_local_scan_all"), j);
    }

    public void setLastScanSystemImageMaxId(long j) {
        putLong(prefixKey("last_time_scan_system_image_max_id"), j);
    }

    public void setLastScanSystemImageCount(int i) {
        putInt(prefixKey("last_time_scan_system_image_count"), i);
    }

    public int getTaskProcessStatus() {
        return getInt(prefixKey("task_process_status"), 0);
    }

    public long getTaskAllTime() {
        return getLong(prefixKey("task_all_time"), 0L);
    }

    public void setTaskAllTime(long j) {
        putLong(prefixKey("task_all_time"), j);
    }

    public long getFirstBackupTime() {
        return getLong(prefixKey("first_backup_time"), 0L);
    }

    public void setLocalPictureCount(int i) {
        putInt(prefixKey("local_picture_count"), i);
    }

    /**
     * The default of -1 lets callers tell a count that was never stored apart from a stored count
     * of zero.
     */
    public int getLocalPictureCount() {
        return getInt(prefixKey("local_picture_count"), -1);
    }

    public long getLastReportUserPhotosTime() {
        return getLong(prefixKey("last_report_user_photos_time"), 0L);
    }

    public void setLastReportUserPhotosTime(long j) {
        putLong(prefixKey("last_report_user_photos_time"), j);
    }

    public int getTotalBackupCount() {
        return getInt(prefixKey("total_backup_count"), 0);
    }

    /**
     * Stored under the "cmcloud_" prefix, so it is separate from the "switch" entry read by
     * isAutoBackupSwitch.
     */
    public boolean isAutoBackupSwitchSync() {
        return getBoolean(prefixKey("auto_backup_switch_sync"), false);
    }

    public void setAutoBackupSwitchSync(boolean z) {
        putBoolean(prefixKey("auto_backup_switch_sync"), z);
    }

    public boolean isAutoBackupSwitch() {
        return getBoolean(autoBackupKey("switch"), false);
    }

    public void setAutoBackupSwitch(boolean z) {
        putBoolean(autoBackupKey("switch"), z);
    }

    public void setAutoBackupConfigChanged(boolean z) {
        putBoolean(prefixKey("auto_backup_config_changed"), z);
    }

    public boolean isAutoBackupConfigChanged() {
        return getBoolean(prefixKey("auto_backup_config_changed"), false);
    }

    public boolean isIgnoreNet() {
        return getBoolean(autoBackupKey("ignore_net"), false);
    }

    public void setIgnoreNet(boolean z) {
        // The changed mark is set even when the new value equals the old one, so any call makes
        // later reads prefer stored settings over remote defaults.
        setAutoBackupConfigChanged(true);
        putBoolean(autoBackupKey("ignore_net"), z);
    }

    public boolean isIgnoreBattery() {
        return getBoolean(autoBackupKey("ignore_battery"), false);
    }

    public void setIgnoreBattery(boolean z) {
        setAutoBackupConfigChanged(true);
        putBoolean(autoBackupKey("ignore_battery"), z);
    }

    public boolean isIgnoreCharge() {
        // Defaults to true, unlike the other ignore flags, which default to false.
        return getBoolean(autoBackupKey("ignore_charge"), true);
    }

    public boolean isChargingSwitchEnabled() {
        // once the user changed the settings, the stored value wins over the remote default
        if (isAutoBackupConfigChanged()) {
            return isIgnoreCharge();
        }
        // Reached only while no setting has been changed. A null checker falls back to the stored
        // flag, which is true if never written; otherwise the remote flag decides, with true as
        // its fallback.
        FlagChecker checker = FlagCheckerHolder.getChecker();
        if (checker == null) {
            return isIgnoreCharge();
        }
        return checker.check("cmcloud_auto_backup_charging_switch_default_value", true);
    }

    public void setIgnoreCharge(boolean z) {
        setAutoBackupConfigChanged(true);
        putBoolean(autoBackupKey("ignore_charge"), z);
    }

    public void setFirstScanManagerStart(boolean z) {
        putBoolean(prefixKey("first_scan_manager_start"), z);
    }

    public boolean isFirstScanManagerStart() {
        // Reads true until setFirstScanManagerStart(false) has been stored.
        return getBoolean(prefixKey("first_scan_manager_start"), true);
    }

    public void setInfocTaskEndSucSize(long j) {
        putLong(autoBackupKey("infoc_task_end_suc_size"), j);
    }

    public long getInfocTaskEndSucSize() {
        return getLong(autoBackupKey("infoc_task_end_suc_size"), 0L);
    }

    public void setInfocTaskEndSucCount(int i) {
        putInt(autoBackupKey("infoc_task_end_suc_count"), i);
    }

    public int getInfocTaskEndSucCount() {
        return getInt(autoBackupKey("infoc_task_end_suc_count"), 0);
    }

    public void setInfocTaskEndStartTime(long j) {
        putLong(autoBackupKey("infoc_task_end_start_time"), j);
    }

    public long getInfocTaskEndStartTime() {
        return getLong(autoBackupKey("infoc_task_end_start_time"), 0L);
    }

    public void setInfocSuccess(int i) {
        putInt(autoBackupKey("infoc_success"), i);
    }

    public int getInfocSuccess() {
        return getInt(autoBackupKey("infoc_success"), 0);
    }

    /**
     * The key is stored as "nfoc_fail" exactly; resetInfocStats writes the same key through this
     * setter.
     */
    public void setNfocFail(int i) {
        putInt(autoBackupKey("nfoc_fail"), i);
    }

    public int getNfocFail() {
        return getInt(autoBackupKey("nfoc_fail"), 0);
    }

    public void setInfocCode(int i) {
        putInt(autoBackupKey("infoc_code"), i);
    }

    public int getInfocCode() {
        return getInt(autoBackupKey("infoc_code"), 0);
    }

    public void setInfocNetType(int i) {
        putInt(autoBackupKey("infoc_net_type"), i);
    }

    public int getInfocNetType() {
        return getInt(autoBackupKey("infoc_net_type"), 0);
    }

    public void setInfocNetStatus(int i) {
        putInt(autoBackupKey("infoc_net_status"), i);
    }

    public int getInfocNetStatus() {
        return getInt(autoBackupKey("infoc_net_status"), 0);
    }

    /**
     * Zeroes five counters: success, fail, code, net type and net status. The task-end size, count
     * and start-time entries are left unchanged.
     */
    public void resetInfocStats() {
        setInfocSuccess(0);
        setNfocFail(0);
        setInfocCode(0);
        setInfocNetType(0);
        setInfocNetStatus(0);
    }

    public void setHasTokenError(boolean z) {
        putBoolean(prefixKey("has_token_error"), z);
    }

    public long getLastTaskInfoReportTime() {
        return getLong(prefixKey("last_task_info_report_time"), 0L);
    }

    public void setLastTaskInfoReportTime(long j) {
        putLong(prefixKey("last_task_info_report_time"), j);
    }
}
