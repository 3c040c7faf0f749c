/*
 * Sends one cmqp_poppage row per call with action type, page, click and the current five-star
 * dialog show count.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.config.UiPreferences;

public class PopPageReport extends BaseReport {
    public PopPageReport() {
        setTableName("cmqp_poppage");
    }

    @Override
    protected void fillData() {
        // set by set
    }

    @Override
    public void reset() {
        super.reset();
        set("action_type", (byte) 0);
        set("page", (byte) 0);
        set("click", (byte) 0);
        set("times", (byte) 0);
    }

    public static void report(byte actionType, byte page, byte click) {
        PopPageReport infoc = new PopPageReport();
        // reset first fills every field with its default before the caller's values overwrite
        // them.
        infoc.reset();
        infoc.set("action_type", actionType);
        infoc.set("page", page);
        infoc.set("click", click);
        // times is read from UiPreferences at send time, not passed by the caller.
        infoc.set("times", UiPreferences.getInstance().getFiveStarDialogShowCount());
        infoc.submit();
    }
}
