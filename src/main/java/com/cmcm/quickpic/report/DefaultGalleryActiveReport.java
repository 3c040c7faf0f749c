/*
 * Reports one activation event to the table named by the shared prefix plus
 * "default_gallery_active". Callers chain create(), setActiveType and setActiveApp and then call
 * report(). In the overridden beforeReport hook, a non-null app package is looked up through
 * AppInfoHelper, the second element of the result is written as active_name, and the object is
 * logged.
 */
package com.cmcm.quickpic.report;

import android.util.Pair;

import com.jalmebex.ui.backup.util.app.AppInfoHelper;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class DefaultGalleryActiveReport extends BaseReport {
    private static final String EVENT_NAME = ReportConfig.tablePrefix + "default_gallery_active";

    /**
     * Factory for chaining, e.g. create().setActiveType(1).setActiveApp(packageName).report().
     */
    public static DefaultGalleryActiveReport create() {
        return new DefaultGalleryActiveReport();
    }

    /**
     * Each setter writes the value both to its field and to the report column. The fields only
     * feed toString.
     */
    private int activeType;
    private String activeApp;
    private String activeName;

    public DefaultGalleryActiveReport() {
        setTableName(EVENT_NAME);
    }

    public DefaultGalleryActiveReport setActiveType(int activeType) {
        this.activeType = activeType;
        set("active_type", activeType);
        return this;
    }

    public DefaultGalleryActiveReport setActiveApp(String activeApp) {
        this.activeApp = activeApp;
        set("active_app", activeApp);
        return this;
    }

    private void setActiveName(String activeName) {
        this.activeName = activeName;
        set("active_name", activeName);
    }

    /**
     * Writes zero or empty values for all three columns. Unlike CmcloudReport, it does not call
     * super.reset().
     */
    @Override
    public void reset() {
        set("active_type", 0);
        set("active_app", "");
        set("active_name", "");
    }

    @Override
    protected void beforeReport() {
        // active_name is set only when a package was given and the lookup returns a pair.
        // Otherwise the column keeps the value it already held.
        if (activeApp != null) {
            Pair<String, String> info = AppInfoHelper.getAppInfo(activeApp);
            if (info != null) {
                setActiveName(info.second);
            }
        }
        // The log line is built from toString, so it shows the field values, including a null app
        // or name.
        KLog.log(LogModule.alone, "report " + this.toString());
    }

    @Override
    public void report() {
        super.report();
    }

    @Override
    public String toString() {
        return "InfocDefaultGalleryActive [mActiveType=" + activeType + ",mActiveApp=" + activeApp + ",mActiveName=" + activeName + "]";
    }
}
