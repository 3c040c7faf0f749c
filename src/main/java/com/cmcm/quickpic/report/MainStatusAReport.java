/*
 * Sends cmqp_main_status_a rows through one lazily created instance that each report call refills
 * with status, album name, path and count before submitting.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class MainStatusAReport extends BaseReport {
    /**
     * Created on the first report and reused; its values are overwritten on every call rather than
     * reset.
     */
    private static MainStatusAReport instance;
    private MainStatusAReport() {
        setTableName("cmqp_main_status_a");
    }

    @Override
    protected void fillData() {
        // set by set
    }

    @Override
    public void reset() {
        super.reset();
        set("status", "");
        set("album_name", "");
        set("path", "");
        set("num", "");
    }

    public static void report(byte status, String albumName, String path, int num) {
        if (instance == null) {
            instance = new MainStatusAReport();
        }
        instance.set("status", status);
        instance.set("album_name", albumName);
        instance.set("path", path);
        instance.set("num", num);
        instance.submit();
    }
}
