/*
 * Records notification events in cmqp_notify: the static helpers send action type 1 when a
 * notification of the given type is shown and 2 when it is clicked.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class NotifyReport extends BaseReport {
    public static void reportNotifyShown(int notifyType) {
        NotifyReport notify = new NotifyReport();
        notify.setNotifyType(notifyType);
        notify.setActionType(1);
        notify.submit();
    }

    public static void reportNotifyClicked(int notifyType) {
        NotifyReport notify = new NotifyReport();
        notify.setNotifyType(notifyType);
        notify.setActionType(2);
        notify.submit();
    }

    /**
     * Both start at 0, which is sent when a setter is skipped.
     */
    private int actionType = 0;
    private int notifyType = 0;


    public NotifyReport() {
        setTableName("cmqp_notify");
    }

    public NotifyReport setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public NotifyReport setNotifyType(int notifyType) {
        this.notifyType = notifyType;
        return this;
    }

    @Override
    public void reset() {
        // Clears only these two fields; the base reset is not called.
        actionType = 0;
        notifyType = 0;
    }

    @Override
    protected void fillData() {
        set("action_type", actionType);
        set("notify_type", notifyType);
    }
}
