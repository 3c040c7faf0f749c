/*
 * Builds the cmqp_active report and decides when it should be sent. shouldReport lets a report
 * through when the stored previous version differs from the installed version code, or when the
 * last report time falls on another formatted day; in both cases the network must be available.
 * The stored version comes from the UI-process slot or the service-process slot of ReportPrefs,
 * depending on the calling process. onReport records the stored version and a flag naming the
 * process that sent the report.
 */
package com.cmcm.quickpic.report;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.process.ProcessManager;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.common.kinfoc.VersionUtils;
import com.cmcm.quickpic.prefs.ReportPrefs;

public class ActiveReport extends BaseReport {
    private static final String KEY_PRE_VER = "pre_ver";
    private static final String KEY_IS_SERVER = "is_server";
    private int version = 0;

    public ActiveReport() {
        setTableName("cmqp_active");
        init();
    }

    /**
     * A non-positive lastReport counts as never reported, so it returns true. Otherwise it
     * compares the day strings from QuickApp.formatDay, so 23:59 and 00:01 of the next day count
     * as different days. A formatting exception returns false.
     */
    private static boolean isDifferentDay(long lastReport) {
        boolean differentDay = false;
        if (lastReport > 0) {
            long now = System.currentTimeMillis();
            try {
                differentDay = !QuickApp.formatDay(now)
                    .equals(QuickApp.formatDay(lastReport));
            } catch (Exception e) {
                differentDay = false;
            }
        } else {
            differentDay = true;
        }
        return differentDay;
    }

    public static boolean isCloudEnabled() {
        boolean cloudEnabled = NetworkUtils
            .isNetworkAvailable(AppContext.getContext());
        return cloudEnabled;
    }

    public static boolean isVersionChanged() {
        int preVersion;
        // UI and service processes keep separate previous-version values, so each process detects
        // its own version change.
        boolean isInMainProcess = ProcessManager.getInstance().isUiProcess();
        if (isInMainProcess) {
            preVersion = ReportPrefs.getInstance()
                .getPreVersion();
        } else {
            preVersion = ReportPrefs.getInstance()
                .getServicePreVersion();
        }
        int curVersion = VersionUtils.getVersionCode(AppContext.getContext());
        return curVersion != preVersion;
    }

    public static boolean shouldReport(long lastReport) {
        boolean version_changed = isVersionChanged();
        // A version change skips the day check entirely, so after an update a report may go out on
        // the same day as the last one.
        if (version_changed) {
            KLog.info(LogModule.alone, "当前版本:" + VersionUtils.getVersionCode(AppContext.getContext()));
            return isCloudEnabled();
        }

        // launch for different day
        return isDifferentDay(lastReport) && isCloudEnabled();
    }

    /**
     * This returns the version code right before the latest version update.
     *
     * @see com.cmcm.quickpic.prefs.ReportPrefs
     */
    private int loadVersion() {
        int preVersion = ReportPrefs.getInstance().getPreVersion();
        // A missing or zero stored version falls back to the int under drawer_shown in the default
        // shared preferences. If that key is also absent, the result is 0.
        if (preVersion <= 0) {
            SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(QuickApp.getAppContext());
            preVersion = pref.getInt("drawer_shown", 0);
        }
        return preVersion;
    }

    @Override
    protected void onReport() {
        version = loadVersion();

        set(KEY_PRE_VER, loadVersion());
        boolean is_main_process = ProcessManager.getInstance().isUiProcess();

        set(KEY_IS_SERVER, is_main_process ? 0 : 1);
    }

    @Override
    public void send() {
        super.send();
    }
}
