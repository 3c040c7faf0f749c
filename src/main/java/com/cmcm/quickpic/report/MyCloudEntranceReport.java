/*
 * Builds a cmqp_mycloud_entrance row from page, action type and status integers set by chained
 * setters and copied in fillData.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class MyCloudEntranceReport extends BaseReport {
    /**
     * All three start at 0, which is sent for any setter not called.
     */
    private int page = 0;
    private int actionType = 0;
    private int status = 0;

    public MyCloudEntranceReport() {
        setTableName("cmqp_mycloud_entrance");
    }

    public MyCloudEntranceReport setPage(int page) {
        this.page = page;
        return this;
    }

    public MyCloudEntranceReport setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public MyCloudEntranceReport setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public void reset() {
        // Clears only this class's three fields to 0, without calling the base reset.
        page = 0;
        actionType = 0;
        status = 0;
    }

    @Override
    protected void fillData() {
        set("page", page);
        set("action_type", actionType);
        set("status", status);
    }
}
