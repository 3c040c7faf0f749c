/*
 * Builds cmqp_cmqp_mbackup rows of page, action, page source and action result bytes, which the
 * setters write straight into the base report; the public byte fields name the codes callers pass.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class MbackupReport extends BaseReport {
    public static byte PAGE_CODE_0 = 0; //默认值

    public static byte PAGE_CODE_1 = 1;

    public static byte PAGE_CODE_2 = 2;

    public static byte PAGE_CODE_3 = 3;

    public static byte PAGE_CODE_4 = 4;

    public static byte PAGE_CODE_5 = 5;

    public static byte PAGE_CODE_6 = 6;

    /**
     * -1 marks no action; reset writes it.
     */
    public static byte ACTION_NONE = -1;

    public static byte ACTION_CODE_0 = 0;

    public static byte ACTION_CODE_1 = 1;

    public static byte ACTION_CODE_2 = 2;

    public static byte ACTION_CODE_3 = 3;

    public static byte ACTION_CODE_4 = 4;

    public static byte ACTION_CODE_5 = 5;

    public static byte ACTION_CODE_6 = 6;

    public static byte ACTION_CODE_7 = 7;

    public static byte ACTION_CODE_8 = 8;

    /**
     * Page source codes; report always sends PAGE_SOURCE_0.
     */
    public static byte PAGE_SOURCE_0 = 0;

    public static byte PAGE_SOURCE_1 = 1;

    public static byte PAGE_SOURCE_2 = 2;

    public static byte ACTION_RESULT_0 = 0; // 默认值


    public MbackupReport() {
        setTableName("cmqp_cmqp_mbackup");
    }

    public void setPage(byte page) {
        set("page", page);
    }

    public void setAction(byte action) {
        set("action", action);
    }

    public void setPageSource(byte page_source) {
        set("page_source", page_source);
    }

    public void setActionResult(byte action_result) {
        set("action_result", action_result);
    }

    @Override
    public void reset() {
        // The base reset runs first, then the four fields get their defaults: page 0, action -1,
        // source 0, result 0.
        super.reset();
        setPage(PAGE_CODE_0);
        setAction(ACTION_NONE);
        setPageSource(PAGE_SOURCE_0);
        setActionResult(ACTION_RESULT_0);
    }

    @Override
    protected void fillData() {
        // set by set
    }

    /**
     * Sends a new report with the given page and action; page source and action result are fixed
     * at 0, the same values reset uses.
     */
    public static void report(byte page, byte action) {
        MbackupReport infoc = new MbackupReport();
        infoc.setPage(page);
        infoc.setAction(action);
        infoc.setPageSource(PAGE_SOURCE_0);
        infoc.setActionResult(ACTION_RESULT_0);
        infoc.submit();
    }

}
