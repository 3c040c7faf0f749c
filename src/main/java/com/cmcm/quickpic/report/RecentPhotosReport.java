/*
 * Sends cmqp_recentphotos rows built from the caller's values plus a status read from
 * UiPreferences. It also keeps three static values, the last click action, whether recent photos
 * are available and the last page code, which callers share across the process; report itself
 * never reads them.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.config.UiPreferences;

public class RecentPhotosReport extends BaseReport {

    /**
     * Static fields keep their values for the life of the process and read 0 or false until set.
     */
    private static byte lastClickAction;

    public static void setLastClickAction(byte lastClickAction) {
        RecentPhotosReport.lastClickAction = lastClickAction;
    }

    public static byte getLastClickAction() {
        return lastClickAction;
    }

    private static boolean recentPhotosAvailable;

    public static void setRecentPhotosAvailable(boolean recentPhotosAvailable) {
        RecentPhotosReport.recentPhotosAvailable = recentPhotosAvailable;
    }

    public static boolean isRecentPhotosAvailable() {
        return recentPhotosAvailable;
    }

    private static byte lastPageCode;

    public static void setLastPageCode(byte lastPageCode) {
        RecentPhotosReport.lastPageCode = lastPageCode;
    }

    public static byte getLastPageCode() {
        return lastPageCode;
    }

    public RecentPhotosReport() {
        setTableName("cmqp_recentphotos");
    }

    @Override
    protected void fillData() {
        // set by set
    }

    @Override
    public void reset() {
        // After the base reset, status defaults to 2, the other numbers to 0 and photos_source to
        // an empty string.
        super.reset();
        set("action_type", (byte) 0);
        set("page", (byte)0);
        set("action", (byte)0);
        set("status", (byte)2);
        set("photos_num", 0);
        set("stay_time", 0);
        set("click_which", 0);
        set("photos_source", "");
        set("source", 0);
        set("photos_small_num", 0);
    }

    public static void report(byte actionType, byte page, byte action, int photosNum,
                              byte stayTime, int clickWhich, String photosSource, byte source, int photosSmallNum) {
        RecentPhotosReport r = new RecentPhotosReport();
        // reset runs first so any field the call leaves alone holds its default; here all ten
        // fields are then overwritten.
        r.reset();
        r.set("action_type", actionType);
        r.set("page", page);
        r.set("action", action);
        // 1 when the first-time recent tips preference is true, else 2.
        r.set("status", UiPreferences.getInstance().isFirstTimeShowRecentTips() ? (byte) 1 : (byte) 2);
        r.set("photos_num", photosNum);
        r.set("stay_time", stayTime);
        r.set("click_which", clickWhich);
        r.set("photos_source", photosSource);
        r.set("source", source);
        r.set("photos_small_num", photosSmallNum);
        r.submit();
    }
}
