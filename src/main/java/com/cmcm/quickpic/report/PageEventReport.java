/*
 * Sends one row to the "cmqp_cm1TBevent" table. The row holds the four byte codes from a
 * ReportParams and the current time in whole seconds. The static report method builds a new, reset
 * instance, writes the columns and sends it.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

/**
 * 数据上报
 *
 */
public class PageEventReport extends BaseReport {


    public PageEventReport() {
        setTableName("cmqp_cm1TBevent");
    }

    @Override
    protected void beforeReport() {
    }

    public static void report(ReportParams params) {
        build(params).report();
    }

    private static PageEventReport build(ReportParams params) {
        PageEventReport peport = new PageEventReport();
        // reset runs before the columns are written, so any column not written here stays at 0 or
        // at whatever the base reset leaves.
        peport.reset();
        peport.set("page_type", params.eventKind);
        peport.set("page", params.window);
        peport.set("action", params.click);
        peport.set("status", params.loginChannel);
        // Integer division turns milliseconds into whole seconds. For example, 1,500 ms becomes 1.
        peport.set("uptime2", System.currentTimeMillis() / 1000);
        return peport;
    }

    @Override
    public void reset() {
        super.reset();
        set("page_type", 0);
        set("page", 0);
        set("action", 0);
        set("status", 0);
        set("uptime2", 0);
    }

}
