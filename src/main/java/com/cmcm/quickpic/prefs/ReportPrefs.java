/*
 * Typed accessors over CloudSettings for the reporting code's timestamps, version codes and flags.
 * The class keeps no values itself: each getter reads a fixed key, with a caller's reason appended
 * for the sync timestamps, and returns a default when absent, and each setter writes the same key.
 * It is shared as a lazily created singleton.
 */
package com.cmcm.quickpic.prefs;

import com.cmcm.cloud.config.CloudSettings;

/**
 * preferences related to reporter
 */
public class ReportPrefs {

    // 主动上报的实现依赖
    public long getLastServiceActiveReportTime() {
        // Last active report time used when ProcessManager reports started; ActiveReporter reads
        // it to decide whether a report is due and writes it together with the version code below.
        // 0 when never written.
        return CloudSettings.getInstance().getLong("cmcloud_last_service_active_report_time", 0L);
    }

    public void setLastServiceActiveReportTime(long time) {
        CloudSettings.getInstance().putLong("cmcloud_last_service_active_report_time", time);
    }

    public int getPreVersion() {
        // Version code saved with that time; FunctionReport sends it as pre_ver.
        return CloudSettings.getInstance().getInt("cmcloud_pre_version", 0);
    }

    public void setPreVersion(int version) {
        CloudSettings.getInstance().putInt("cmcloud_pre_version", version);
    }

    // 服务启动时也需上报主动，此时另外记录这两个值
    public long getServiceLastServiceActiveReportTime() {
        // Counterpart of the pair above, used when ProcessManager is not started, so the two cases
        // are throttled separately.
        return CloudSettings.getInstance().getLong("cmcloud_service_last_service_active_report_time", 0L);
    }

    public void setServiceLastServiceActiveReportTime(long time) {
        CloudSettings.getInstance().putLong("cmcloud_service_last_service_active_report_time", time);
    }

    public int getServicePreVersion() {
        return CloudSettings.getInstance().getInt("cmcloud_service_pre_version", 0);
    }

    public void setServicePreVersion(int version) {
        CloudSettings.getInstance().putInt("cmcloud_service_pre_version", version);
    }

    public long getAppStartTime() {
        // 0 means no launch has been recorded; StartupReporter writes it only while it reads 0 or
        // less.
        return CloudSettings.getInstance().getLong("cmcloud_app_start_time", 0L);
    }

    public void setAppStartTime(long time) {
        CloudSettings.getInstance().putLong("cmcloud_app_start_time", time);
    }

    public boolean isCameraInfoReported() {
        // Set true by CameraInfoTask after the camera report has run.
        return CloudSettings.getInstance().getBoolean("cmcloud_is_camera_info_reported", false);
    }

    public void setCameraInfoReported(boolean reported) {
        CloudSettings.getInstance().putBoolean("cmcloud_is_camera_info_reported", reported);
    }

    // 下面是Media Scan相关的信息
    public long getLastMediaScanInfoReportedTime() {
        // Defaults to -1 rather than 0, so a never-reported state gives a gap far over a week in
        // StartupReporter's check.
        return CloudSettings.getInstance().getLong("cmcloud_last_media_scan_info_reported_time", -1L);
    }

    public void setLastMediaScanInfoReportedTime(long time) {
        CloudSettings.getInstance().putLong("cmcloud_last_media_scan_info_reported_time", time);
    }

    public void setQpRuleCameraPath(String path) {
        CloudSettings.getInstance().putString("cmcloud_qp_rule_camera_path", path);
    }

    public String getQpRuleCameraPath() {
        // Empty string when no camera path was stored.
        return CloudSettings.getInstance().getString("cmcloud_qp_rule_camera_path", "");
    }

    /** get上次上报同步取消时间 */
    public long getLastTimeReportSyncCancel(String reason) {
        // The reason is appended with no separator, so reason "wifi" reads key
        // "cmcloud_qp_last_time_report_sync_cancelwifi"; the success and fail keys follow the same
        // scheme.
        return CloudSettings.getInstance().getLong("cmcloud_qp_last_time_report_sync_cancel" + reason, 0L);
    }

    /** set上次上报同步取消时间 */
    public void setLastTimeReportSyncCancel(String reason, long lastTime) {
        CloudSettings.getInstance().putLong("cmcloud_qp_last_time_report_sync_cancel" + reason, lastTime);
    }

    /** get上次上报同步成功时间 */
    public long getLastTimeReportSyncSuccess(String reason) {
        return CloudSettings.getInstance().getLong("cmcloud_qp_last_time_report_sync_success" + reason, 0L);
    }

    /** set上次上报同步成功时间 */
    public void setLastTimeReportSyncSuccess(String reason, long lastTime) {
        CloudSettings.getInstance().putLong("cmcloud_qp_last_time_report_sync_success" + reason, lastTime);
    }

    /** get上次上报同步失败时间 */
    public long getLastTimeReportSyncFail(String reason) {
        return CloudSettings.getInstance().getLong("cmcloud_qp_last_time_report_sync_fail" + reason, 0L);
    }

    /** set上次上报同步失败时间 */
    public void setLastTimeReportSyncFail(String reason, long lastTime) {
        CloudSettings.getInstance().putLong("cmcloud_qp_last_time_report_sync_fail" + reason, lastTime);
    }

    public boolean isEulaAccepted() {
        // The key must stay spelled exactly as written, or values already stored under it stop
        // being read.
        return CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", false);
    }

    public void setEulaAccepted(boolean accepted) {
        CloudSettings.getInstance().putBoolean("qp_accpeted_new_eula", accepted);
    }

    public void setUiLastActiveTime(long activeTime) {
        CloudSettings.getInstance().putLong("qp_ui_last_active_time", activeTime);
    }

    public long getUiLastActiveTime() {
        // -1 when never written, unlike most timestamps here, which default to 0.
        return CloudSettings.getInstance().getLong("qp_ui_last_active_time", -1L);
    }

    /**
     * Volatile together with the double check in getInstance, so a thread that sees a non-null
     * instance sees it fully constructed and the lock is taken only while it is still null.
     */
    private volatile static ReportPrefs instance;
    public static ReportPrefs getInstance() {
        if (instance == null) {
            synchronized (ReportPrefs.class) {
                if (instance == null) {
                    instance = new ReportPrefs();
                }
            }
        }
        return instance;
    }

}
