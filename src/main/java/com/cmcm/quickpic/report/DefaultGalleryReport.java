/*
 * Reports a default-gallery event to the table named by the shared prefix plus "default_gallery".
 * Callers supply action_type, page and action through chained setters and then call report(). The
 * beforeReport hook adds the derived columns: the hours since a stored guide show time, the
 * packages that handle ACTION_GET_CONTENT and ACTION_VIEW with their display names, and a source
 * code taken from DefaultGalleryUtil.mode. The hook then logs the object. The fields mirror the
 * columns so that toString can print them.
 */
package com.cmcm.quickpic.report;

import android.content.Intent;
import android.util.Pair;

import com.jalmebex.ui.backup.util.app.AppInfoHelper;
import com.jalmebex.ui.cloudinfo.DefaultGalleryUtil;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class DefaultGalleryReport extends BaseReport {
    private static final String EVENT_NAME = ReportConfig.tablePrefix + "default_gallery";
    private int actionType;
    private int page;
    private int action;
    /**
     * This starts at 0 for toString. beforeReport always replaces it with 1 or 2.
     */
    private int source = 0;
    private int timeDistance;
    private String currentDefaultApp;
    private String currentDefaultName;
    private String defaultOpenApp;
    private String defaultOpenName;

    public DefaultGalleryReport(){
        setTableName(EVENT_NAME);
    }

    public DefaultGalleryReport setActionType(int actionType) {
        this.actionType = actionType;
        set("action_type", actionType);
        return this;
    }

    public DefaultGalleryReport setPage(int page) {
        this.page = page;
        set("page", page);
        return this;
    }

    public DefaultGalleryReport setAction(int action) {
        this.action = action;
        set("action", action);
        return this;
    }

    private DefaultGalleryReport setSource(int source) {
        this.source = source;
        set("source", source);
        return this;
    }

    private void setTimeDistance(int timeDistance) {
        this.timeDistance = timeDistance;
        set("time_distance", timeDistance);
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
     * Clears all nine columns to 0 or "" without calling super.reset().
     */
    @Override
    public void reset() {
        set("action_type", 0);
        set("page", 0);
        set("action", 0);
        set("source", 0);
        set("time_distance", 0);
        set("current_default_app", "");
        set("current_default_name", "");
        set("default_open_app", "");
        set("default_open_name", "");
    }

    @Override
    protected void beforeReport() {
        // A stored time of 0 skips this step, so time_distance keeps its earlier value. The
        // difference is in milliseconds and is divided down to whole hours, and integer division
        // truncates the result. For example, 7,200,000 ms gives 2, and 5,399,000 ms gives 1.
        if (UiPreferences.getInstance().getGuideSettingDefaultGalleryShowTime() != 0) {
            setTimeDistance((int)((System.currentTimeMillis() - UiPreferences.getInstance().getGuideSettingDefaultGalleryShowTime())/1000/3600));
        }
        // The field is assigned before the null check, so toString shows the looked-up package, or
        // null, even when the column is not written.
        currentDefaultApp = DefaultGalleryUtil.getHandlerPackage(DefaultGalleryUtil.ACTION_GET_CONTENT);
        if (currentDefaultApp != null) {
            setCurrentDefaultApp(currentDefaultApp);
            // A display name is written only when AppInfoHelper returns a pair. Its second element
            // is used as the name.
            Pair<String, String> info = AppInfoHelper.getAppInfo(currentDefaultApp);
            if (info != null) {
                setCurrentDefaultName(info.second);
            }
        }
        // The same lookup as above, but for the handler of Intent.ACTION_VIEW. It fills
        // default_open_app and default_open_name.
        defaultOpenApp = DefaultGalleryUtil.getHandlerPackage(Intent.ACTION_VIEW);
        if (defaultOpenApp != null) {
            setDefaultOpenApp(defaultOpenApp);
            Pair<String, String> info = AppInfoHelper.getAppInfo(defaultOpenApp);
            if (info != null) {
                setDefaultOpenName(info.second);
            }
        }
        // A mode of 2 gives source 1. Any other mode, including 0, gives source 2.
        setSource(DefaultGalleryUtil.mode == 2 ? 1 : 2);
        KLog.log(LogModule.alone, "report " + this.toString());
    }

    @Override
    public String toString() {
        return "InfocDefaultGallery [mActionType=" + actionType + ",mPage=" + page + ",mAction=" + action + ",mSource=" + source + ",mTimeDistance=" + timeDistance + ",mCurrentDefaultApp=" + currentDefaultApp + ",mCurrentDefaultName="
                + currentDefaultName + ",mDefaultOpenApp=" + defaultOpenApp + ",mDefaultOpenName=" + defaultOpenName + "]";
    }

}
