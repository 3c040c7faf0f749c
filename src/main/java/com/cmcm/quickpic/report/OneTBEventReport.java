package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class OneTBEventReport extends BaseReport {
    public static final String NAME = "cmqp_1TBevent";
    /* package */ static final String KEY_PAGE = "page";
    private static final String KEY_ACTION = "action";
    private static final String KEY_PAGE_SOURCE = "page_source";
    private static final String KEY_OTHER_SOCIAL = "other_social";

    public OneTBEventReport() {
        setTableName(NAME);
    }

    public static void report(byte page, byte action, byte pageSource, String otherSocial) {
        OneTBEventReport report = new OneTBEventReport();
        report.set(KEY_PAGE, page);
        report.set(KEY_ACTION, action);
        report.set(KEY_PAGE_SOURCE, pageSource);
        report.set(KEY_OTHER_SOCIAL, otherSocial);
        report.send();
    }

    /**
     * No reset override exists here, so clearing columns is left to BaseReport.
     */
    @Override
    protected void onReport() {

    }
}
