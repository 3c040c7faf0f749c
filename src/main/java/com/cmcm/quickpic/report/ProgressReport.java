/*
 * Sends key/value rows to the "cmqp_prog" table. Both public entry points funnel into send, which
 * writes a short key k and a string value v on a new instance and reports it. The beforeReport
 * hook adds nothing.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

/**
 *  埋点上报
 */
public class ProgressReport extends BaseReport {

    public ProgressReport() {
        setTableName("cmqp_prog");
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void beforeReport() {

    }

    /**
     * 上报
     */
    public static void report(short errorCode, String msg) {
        send(errorCode, msg);
    }

    /**
     * 上报
     */
    public static void reportValue(String msg) {
        // Always uses KEY_CODE_4 as the key, so reportValue(m) is the same as report(KEY_CODE_4,
        // m).
        send(KEY_CODE_4, msg);
    }

    /**
     * reset is not called here, so only k, v and the table name are set before sending.
     */
    private static void send(short errorCode, String msg) {
        ProgressReport cc = new ProgressReport();
        cc.set("k", errorCode);
        cc.set("v", msg);
        cc.report();
    }


    // 默认值
    public static byte DEFAULT_FLAG = 0;


    // 参数key
    public static short KEY_CODE_2 = 2;

    public static short KEY_CODE_3 = 3;

    public static short KEY_CODE_4 = 4;

    //默认值
    public static String DEFAULT_VALUE = "";

}
