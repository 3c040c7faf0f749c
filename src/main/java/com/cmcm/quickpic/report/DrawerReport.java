package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

/**
 * The report row of the gallery drawer: action 1 the pages were reset, 2 the drawer was opened.
 */
public class DrawerReport extends BaseReport {
    public DrawerReport() {
        setTableName("cmqp_drawer");
    }

    public DrawerReport setAction(int action) {
        set("action", action);
        return this;
    }

    public DrawerReport setSource(int source) {
        set("source", source);
        return this;
    }
}
