/*
 * Builds a cmqp_mainpage row with one wht_mode value remapped from the caller's mode code.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class MainPageReport extends BaseReport {
    private int mode = 1;

    public MainPageReport() {
        setTableName("cmqp_mainpage");
    }

    public MainPageReport setMode(int mode) {
        KLog.debug(LogModule.alone, "ollie cmqp_mainpage setMode: " + mode);
        // Maps 1 to 2, 2 to 4 and 3 to 3; any other input, including 0, becomes 1.
        switch (mode) {
            case 1: {
                this.mode = 2;
                break;
            }
            case 2: {
                this.mode = 4;
                break;
            }
            case 3: {
                this.mode = 3;
                break;
            }
            default: {
                this.mode = 1;
                break;
            }
        }
        return this;
    }

    @Override
    public void reset() {
        // Sets 0, a value setMode never produces, so a row sent after reset without setMode
        // carries 0.
        mode = 0;
    }

    @Override
    protected void fillData() {
        set("wht_mode", mode);
    }
}
