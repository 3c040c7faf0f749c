package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class CmUserReport extends BaseReport {
    private static String tableName = "cmqp_cm_user";

    private static String keyActionType = "action_type";
    private static String keyPage = "page";
    private static String keyClickType = "clicktype";
    private static String keyStatus = "status";

    /**
     * These fields are public and not final, so callers read whatever value was last assigned. As
     * declared, defaultValue is 0 and the others are 1 or 2.
     */
    public static byte defaultValue = 0;
    public static byte valueOne = 1;
    public static byte valueTwo = 2;

    public static byte typeOne = 1;
    public static byte typeTwo = 2;

    public static byte modeOne = 1;
    public static byte modeTwo = 2;

    public static byte stateOne = 1;
    public static byte stateTwo = 2;

    private CmUserReport() {
        setTableName(tableName);
    }

    @Override
    protected void onReport() {

    }

    @Override
    public void reset() {
        super.reset();
        set(keyActionType, defaultValue);
        set(keyPage, defaultValue);
        set(keyClickType, defaultValue);
        set(keyStatus, defaultValue);
    }

    /**
     * A new instance per call keeps each row's columns independent of earlier reports.
     */
    public static void report(byte action_type, byte page, byte clicktype, byte status) {
        CmUserReport report = new CmUserReport();
        report.set(keyActionType, action_type);
        report.set(keyPage, page);
        report.set(keyClickType, clicktype);
        report.set(keyStatus, status);
        report.send();
    }


}
