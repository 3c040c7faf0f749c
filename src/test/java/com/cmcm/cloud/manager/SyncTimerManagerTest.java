/*
 * Seeds TaskStats, rebuilds the SyncTimerManager and BackupNotificationManager singletons for this
 * test's application, and sends the finished-task broadcast. It then idles the main looper so the
 * broadcast is handled, and inspects the notification posted under id 16385.
 */
package com.cmcm.cloud.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.cmcm.cloud.BackupNotificationManager;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.taskstats.TaskStats;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished manual backup, announced by the core service's task broadcast, leaves its result in
 * the backup notification slot.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTimerManagerTest {

    @Test
    public void finishedBackupBroadcastPostsTheResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first two values, 12 and 1, match the task the broadcast below announces.
        TaskStats.getInstance().setSuccessCount(12, 1, 3);
        // fresh singletons: those the app start made in an earlier test keep that test's app
        clear(SyncTimerManager.class);
        clear(BackupNotificationManager.class);
        // Only creating the instance is needed; the test relies on it reacting to the broadcast.
        SyncTimerManager.getInstance(app);

        EngineStateReceiver.sendTaskWithStatus(app, 12, 1, TaskState.finish);
        // The broadcast is handled on the main looper, so nothing is posted until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification result = shadowOf(manager).getNotification(16385);
        assertNotNull(result);
        // The auto-cancel bit must be set in the posted notification's flags.
        assertEquals(Notification.FLAG_AUTO_CANCEL, result.flags & Notification.FLAG_AUTO_CANCEL);
    }

    /**
     * Sets the class's static field named instance to null. It throws NoSuchFieldException if the
     * class has no such field.
     */
    private static void clear(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
