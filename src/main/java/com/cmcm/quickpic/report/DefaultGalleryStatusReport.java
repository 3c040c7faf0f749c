/*
 * Reports the device's default-gallery state to the table named by the shared prefix plus
 * "default_gallery_status". Callers supply the two flags is_now_default and is_ever_default
 * through chained setters. The beforeReport hook then fills in the packages that handle
 * DefaultGalleryUtil.ACTION_GET_CONTENT and Intent.ACTION_VIEW, with their display names, and logs
 * the object.
 */
package com.cmcm.quickpic.report;

import android.content.Intent;
import android.util.Pair;

import com.jalmebex.ui.backup.util.app.AppInfoHelper;
import com.jalmebex.ui.cloudinfo.DefaultGalleryUtil;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class DefaultGalleryStatusReport extends BaseReport {
    private static final String EVENT_NAME = ReportConfig.tablePrefix + "default_gallery_status";
    /**
     * The two flags come only from callers. The hook never derives them.
     */
    private int isNowDefault;
    private int isEverDefault;
    private String currentDefaultApp;
    private String currentDefaultName;
    private String defaultOpenApp;
    private String defaultOpenName;

    public DefaultGalleryStatusReport() {
        setTableName(EVENT_NAME);
    }

    public DefaultGalleryStatusReport setIsNowDefault(int isNowDefault) {
        this.isNowDefault = isNowDefault;
        set("is_now_default", isNowDefault);
        return this;
    }

    public DefaultGalleryStatusReport setIsEverDefault(int isEverDefault) {
        this.isEverDefault = isEverDefault;
        set("is_ever_default", isEverDefault);
        return this;
    }

    private void setCurrentDefaultApp(String currentDefaultApp) {
        this.currentDefaultApp = currentDefaultApp;
        set("current_default_app", currentDefaultApp);
    }

    private void setCurrentDefaultName(String currentDefaultName) {
        this.currentDefaultName = currentDefaultName;
        set("current_default_name", currentDefaultName);
    }

    private void setDefaultOpenApp(String defaultOpenApp) {
        this.defaultOpenApp = defaultOpenApp;
        set("default_open_app", defaultOpenApp);
    }

    private void setDefaultOpenName(String defaultOpenName) {
        this.defaultOpenName = defaultOpenName;
        set("default_open_name", defaultOpenName);
    }

    /**
     * Zeroes or empties all six columns without calling super.reset().
     */
    @Override
    public void reset() {
        set("is_now_default", 0);
        set("is_ever_default", 0);
        set("current_default_app", "");
        set("current_default_name", "");
        set("default_open_app", "");
        set("default_open_name", "");
    }

    @Override
    protected void beforeReport() {
        // The field takes the lookup result even when it is null, so toString reflects it. The
        // column and the name are written only for a non-null package.
        currentDefaultApp = DefaultGalleryUtil.getHandlerPackage(DefaultGalleryUtil.ACTION_GET_CONTENT);
        if (currentDefaultApp != null) {
            setCurrentDefaultApp(currentDefaultApp);
            // The name column is filled only when AppInfoHelper returns a pair, using its second
            // element.
            Pair<String, String> info = AppInfoHelper.getAppInfo(currentDefaultApp);
            if (info != null) {
                setCurrentDefaultName(info.second);
            }
        }
        // Same pattern as above for the ACTION_VIEW handler: the field is always assigned, and the
        // columns are written only when there is data.
        defaultOpenApp = DefaultGalleryUtil.getHandlerPackage(Intent.ACTION_VIEW);
        if (defaultOpenApp != null) {
            setDefaultOpenApp(defaultOpenApp);
            Pair<String, String> info = AppInfoHelper.getAppInfo(defaultOpenApp);
            if (info != null) {
                setDefaultOpenName(info.second);
            }
        }
        // Logs after both lookups, so the line shows the values that are about to be reported.
        KLog.log(LogModule.alone, "report " + this.toString());
    }

    @Override
    public void report() {
        super.report();
    }

    @Override
    public String toString() {
        return "InfocDefaultGalleryStatus [mIsNowDefault=" + isNowDefault + ",mIsEverDefault=" + isEverDefault + ",mCurrentDefaultApp=" + currentDefaultApp
                + ",mCurrentDefaultName=" + currentDefaultName + ",mDefaultOpenApp=" + defaultOpenApp + ",mDefaultOpenName=" + defaultOpenName + "]";
    }

}
