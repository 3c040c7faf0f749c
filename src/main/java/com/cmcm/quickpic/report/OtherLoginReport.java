/*
 * Sends one cmqp_otherlogin row per report call, with four byte codes plus an uptime2 timestamp.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class OtherLoginReport extends BaseReport {
    public OtherLoginReport() {
        setTableName("cmqp_otherlogin");
    }

    @Override
    protected void fillData() {
        // set by set
    }

    @Override
    public void reset() {
        super.reset();
        set("action_type", (byte) 0);
        set("page", (byte) 0);
        set("resource", (byte) 0);
        set("page_source", (byte) 0);
    }

    public static void report(byte actionType, byte page, byte resource, byte pageSource) {
        OtherLoginReport infoc = new OtherLoginReport();
        infoc.set("action_type", actionType);
        infoc.set("page", page);
        infoc.set("resource", resource);
        infoc.set("page_source", pageSource);
        // Whole seconds since the epoch; integer division drops the milliseconds, e.g. 12,345 ms
        // gives 12. reset does not clear this field.
        infoc.set("uptime2", System.currentTimeMillis() / 1000);
        infoc.submit();
    }
}
