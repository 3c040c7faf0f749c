/*
 * Push listener for the notification channel. Each message is reported as received, counted as a
 * shown notification, passed to the backup task manager as an event, and handed to the invite
 * notification helper.
 */
package com.jalmebex.push;

import android.content.Context;

import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.push.PushReporter;
import com.cmcm.cloud.push.api.PushMessage;
import com.cmcm.cloud.push.api.PushMessageListener;
import com.cmcm.quickpic.report.NotifyReport;

public class PushReceiver implements PushMessageListener {

    private Context appContext;

    public PushReceiver(Context context) {
        // Keeps the application context so that the receiver does not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public String getChannelId() {
        return String.valueOf(PushChannel.CHANNEL_PUSH_NOTIFICATION.getCode());
    }

    @Override
    public void onPushMessage(PushMessage msg) {

        KLog.info(LogModule.alone, " receive push msg " + msg.getContent());

        PushReporter.report(appContext, 5, msg.getPushId(), 100);
        NotifyReport.reportNotifyShown(1);

        BackupTaskManager.getInstance().handleEvent(2);

        InviteNotiHelper.getInstance().handlePushMessage(msg);
    }

}
