/*
 * Chooses how invite results reach the app. When the device supports GCM, it initializes the push
 * SDK, registers a PushReceiver on the notification channel and stops the polling checker.
 * Otherwise it starts the alarm-driven InviteResultChecker for a logged-in user and stops it when
 * no user is logged in.
 */
package com.jalmebex.push;

import android.content.Context;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.push.PushSdk;
import com.cmcm.cloud.push.api.PushClient;
import com.cmcm.cloud.push.api.PushConfigBuilder;
import com.cmcm.cloud.push.gcm.sdk.GcmSupport;

public class GcmInitializer {

    public static void initialize(Context context) {
        if (isGcmAvailable(context)) {
            PushSdk.init();
            PushClient pushClient = PushSdk.getClient();
            // Without a client no listener is registered, but the checker is still stopped below.
            if (pushClient != null) {
                pushClient.init(
                        context,
                        new PushConfigBuilder().setTaskBackUrl("http://push.example/rpc/taskback/gcm")
                        .setReportUrl("http://push.example/rpc/gcm/report").setSenderId("YOUR_GCM_SENDER_ID")
                        .build());

                registerChannelListener(context, pushClient);
            }
            InviteResultChecker.getInstance(context).stop();
        } else {
            KLog.info(LogModule.alone, "initGCM, gcm not available");
            if (CloudManager.getInstance().isLoggedIn()) {
                KLog.debug(LogModule.alone, "initGCM, start checker");
                InviteResultChecker.getInstance(context).start();
            } else {
                InviteResultChecker.getInstance(context).stop();
            }
        }
    }

    /**
     * checkDevice signals missing support by throwing, and any exception is treated as
     * unavailable.
     */
    public static boolean isGcmAvailable(Context context) {
        boolean available = false;
        try {
            GcmSupport.checkDevice(context);
            available = true;
        } catch (Exception e) {
            // ignore
        }
        return available;
    }

    private static void registerChannelListener(Context context, PushClient pushClient) {
        PushReceiver pushReceiver = new PushReceiver(context);
        // The listener is registered under the channel's numeric code, the same code
        // PushReceiver.getChannelId returns.
        pushClient.registerListener(context, pushReceiver, PushChannel.CHANNEL_PUSH_NOTIFICATION.getCode());
    }
}
