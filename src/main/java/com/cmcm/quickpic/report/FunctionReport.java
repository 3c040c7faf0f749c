/*
 * Builds a cmqp_fun row from three integer codes, mid, fid and action, set through chained
 * setters, and adds the previous version code from ReportPrefs when the data is filled.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.quickpic.prefs.ReportPrefs;

public class FunctionReport extends BaseReport {
    private int fid = 0;
    private int action = 0;
    private int mid = 0;

    public FunctionReport() {
        setTableName("cmqp_fun");
        init();
    }

    public FunctionReport setFid(int fid) {
        this.fid = fid;
        return this;
    }

    public FunctionReport setAction(int action) {
        this.action = action;
        return this;
    }

    public FunctionReport setMid(int mid) {
        this.mid = mid;
        return this;
    }

    /**
     * Clears only this class's three codes to 0.
     */
    @Override
    public void reset() {
        fid = 0;
        action = 0;
        mid = 0;
    }

    @Override
    protected void fillData() {
        int versionCode = ReportPrefs.getInstance().getPreVersion();
        set("fid", fid);
        set("action", action);
        set("mid", mid);
        set("pre_ver", versionCode);
    }

    /**
     * One-line helper that builds a new report each call, sets the three codes and submits it.
     */
    public static void report(int mid, int fid, int action) {
        //cmqp_fun
        //mid fid action
        new FunctionReport().setMid(mid).setFid(fid).setAction(action).submit();
    }
}
