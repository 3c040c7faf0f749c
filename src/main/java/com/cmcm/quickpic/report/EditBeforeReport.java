/*
 * Reports a pre-edit event with three int columns: action_type, page and action. The table name is
 * the shared prefix plus "edit_before". The static report method chains all three setters on a new
 * instance and sends it. beforeReport only logs the object.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class EditBeforeReport extends BaseReport {
    private static final String EVENT_NAME = ReportConfig.tablePrefix + "edit_before";
    private int actionType;
    private int page;
    private int action;

    public EditBeforeReport() {
        setTableName(EVENT_NAME);
    }

    public EditBeforeReport setActionType(int actionType) {
        this.actionType = actionType;
        set("action_type", actionType);
        return this;
    }

    public EditBeforeReport setPage(int page) {
        this.page = page;
        set("page", page);
        return this;
    }

    /**
     * This setter is private, so from outside the class action can be set only through the static
     * report method.
     */
    private EditBeforeReport setAction(int action) {
        this.action = action;
        set("action", action);
        return this;
    }

    @Override
    public void reset() {
        set("action_type", 0);
        set("page", 0);
        set("action", 0);
    }

    /**
     * The byte arguments are widened to int by the setters. For example, report(1, 2, 3) sends
     * action_type=1, page=2, action=3.
     */
    public static void report(byte type, byte page, byte action) {
        new EditBeforeReport().setActionType(type).setPage(page).setAction(action).report();
    }

    @Override
    protected void beforeReport() {
        KLog.log(LogModule.alone, "report " + this.toString());
    }

    @Override
    public void report() {
        super.report();
    }

    @Override
    public String toString() {
        return "InfocEditBefore [mActionType=" + actionType + ",mPage=" + page + ",mAction=" + action + "]";
    }
}
