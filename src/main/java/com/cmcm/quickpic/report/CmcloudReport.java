/*
 * Builds and sends one row for the "cmqp_cmcloud" table, made of three byte columns: page, action
 * and status. The static report method creates a new instance, fills all three columns through the
 * setters and then calls the inherited report(). reset puts each column back to zero through
 * PAGE_0, ACTION_0 and STATUS_0. beforeReport is left empty, so nothing is added or logged before
 * sending.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

/**
 * cc 上报
 *
 */
public class CmcloudReport extends BaseReport {

    public CmcloudReport() {
        setTableName("cmqp_cmcloud");
    }

    @Override
    protected void beforeReport() {
    }

    public void setPage(byte number) {
        set("page", number);
    }

    public void setAction(byte action) {
        set("action", action);
    }

    public void setStatus(byte flag) {
        set("status", flag);
    }

    @Override
    public void reset() {
        // The base reset runs before the three zero defaults are written, so those defaults are
        // the last values written here.
        super.reset();
        setPage(PAGE_0);
        setAction(ACTION_0);
        setStatus(STATUS_0);
    }

    /**
     * Each call uses its own new instance, which carries only the table name from the constructor
     * before the three setters run. For example, report(PAGE_2, ACTION_1, STATUS_0) sends page=2,
     * action=1, status=0.
     */
    public static void report(byte pageId, byte action, byte status) {
        CmcloudReport cc = new CmcloudReport();
        cc.setPage(pageId);
        cc.setAction(action);
        cc.setStatus(status);
        cc.report();
    }

    // 默认值为0
    public static byte PAGE_0 = 0;
    /**
     * Every code from 1 to 15 equals its own suffix, and callers pass it as the pageId argument.
     */
    public static byte PAGE_1 = 1;
    public static byte PAGE_2 = 2;
    public static byte PAGE_3 = 3;
    public static byte PAGE_4 = 4;
    public static byte PAGE_5 = 5;
    public static byte PAGE_6 = 6;
    public static byte PAGE_7 = 7;
    public static byte PAGE_8 = 8;
    public static byte PAGE_9 = 9;
    public static byte PAGE_10 = 10;
    public static byte PAGE_11 = 11;
    public static byte PAGE_12 = 12;
    public static byte PAGE_13 = 13;
    public static byte PAGE_14 = 14;
    public static byte PAGE_15 = 15;

    /**
     * Same scheme as the page codes: 0 is the default, and 1 to 15 equal their suffix.
     */
    public static byte ACTION_0 = 0;
    public static byte ACTION_1 = 1;
    public static byte ACTION_2 = 2;
    public static byte ACTION_3 = 3;
    public static byte ACTION_4 = 4;
    public static byte ACTION_5 = 5;
    public static byte ACTION_6 = 6;
    public static byte ACTION_7 = 7;
    public static byte ACTION_8 = 8;
    public static byte ACTION_9 = 9;
    public static byte ACTION_10 = 10;
    public static byte ACTION_11 = 11;
    public static byte ACTION_12 = 12;
    public static byte ACTION_13 = 13;
    public static byte ACTION_14 = 14;
    public static byte ACTION_15 = 15;

    /**
     * Status codes stop at 7, unlike the page and action codes.
     */
    public static byte STATUS_0 = 0;
    public static byte STATUS_1 = 1;
    public static byte STATUS_2 = 2;
    public static byte STATUS_3 = 3;
    public static byte STATUS_4 = 4;
    public static byte STATUS_5 = 5;
    public static byte STATUS_6 = 6;
    public static byte STATUS_7 = 7;

}
