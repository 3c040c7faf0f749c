/*
 * Builds a cmqp_localfunc row by setting its four values straight on the base report, so fillData
 * has nothing to add.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class LocalFuncReport extends BaseReport {
    public LocalFuncReport() {
        setTableName("cmqp_localfunc");
    }

    @Override
    protected void fillData() {
    }

    @Override
    public void reset() {
        // After the base reset, restores each field to its default: zero bytes for action_type and
        // page, and empty strings for the two service names.
        super.reset();
        set("action_type", (byte) 0);
        set("page", (byte) 0);
        set("add_service", "");
        set("share_service", "");
    }

    public static void report(byte action_type, byte page, String addService, String shareService) {
        LocalFuncReport infoc = new LocalFuncReport();
        infoc.set("action_type", action_type);
        infoc.set("page", page);
        infoc.set("add_service", addService);
        infoc.set("share_service", shareService);
        infoc.submit();
    }
}
