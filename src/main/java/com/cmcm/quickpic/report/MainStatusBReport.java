/*
 * Sends one cmqp_main_status_b row per call, translating the caller's mode, extra-mode flag and
 * page order into byte codes.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class MainStatusBReport extends BaseReport {
    /**
     * Field initializers run before the constructor body, so the name is already set when
     * setTableName reads it.
     */
    private String eventName = "cmqp_main_status_b";
    private MainStatusBReport() {
        setTableName(eventName);
    }

    @Override
    protected void fillData() {
        // set by set
    }

    @Override
    public void reset() {
        super.reset();
        set("mode", "");
        set("mode_ex", "");
        set("page_order", "");
    }

    public static void report(int mode, boolean modeEx, int pageOrder) {
        MainStatusBReport statusB = new MainStatusBReport();
        // Maps 0 to 1, 1 to 2, 2 to 4 and 3 to 3; for any other mode this call sets no mode value.
        switch (mode) {
            case 0: {
                statusB.set("mode", (byte) 1);
                break;
            }
            case 1: {
                statusB.set("mode", (byte) 2);
                break;
            }
            case 2: {
                statusB.set("mode", (byte) 4);
                break;
            }
            case 3: {
                statusB.set("mode", (byte) 3);
                break;
            }
        }

        // true gives 1, false gives 2.
        statusB.set("mode_ex", modeEx ? (byte) 1 : (byte) 2);

        // Pairs of orders share a code: 1 and 2 give 1, 3 and 4 give 2, 5 and 6 give 3, so for
        // example 4 sends 2; other values set no page_order.
        switch (pageOrder) {
            case 1: {
                statusB.set("page_order", (byte) 1);
                break;
            }
            case 2: {
                statusB.set("page_order", (byte) 1);
                break;
            }
            case 3: {
                statusB.set("page_order", (byte) 2);
                break;
            }
            case 4: {
                statusB.set("page_order", (byte) 2);
                break;
            }
            case 5: {
                statusB.set("page_order", (byte) 3);
                break;
            }
            case 6: {
                statusB.set("page_order", (byte) 3);
                break;
            }
        }
        statusB.submit();
    }
}
