/*
 * Follows the manual-backup result notification into PhotoTrimManualBackupResultActivity and uses
 * its auto-backup card. An account is registered against the server, and TaskStats is given
 * counts. EngineStateReceiver then reports the finished task and the main looper is idled, after
 * which notification 16385 carries the intent that builds the page. Clicking the card's button
 * turns auto backup on and swaps card 1 for an enabled card. The finally block stops the server
 * even when an assert fails.
 */
package com.jalmebex.ui.backup.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.SyncTimerManager;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.taskstats.TaskStats;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.cloud.card.AutoBackupCard;
import com.jalmebex.ui.backup.cloud.card.AutoBackupEnabledCard;
import com.jalmebex.ui.backup.cloud.card.CardAdapter;
import com.jalmebex.ui.backup.cloud.card.SuccessCard;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result notification of a finished manual backup opens the manual-backup result page,
 * whose auto-backup card turns auto backup on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTrimManualBackupResultActivityTest {

    @Test
    public void backupResultNotificationOpensThePageAndItsCardTurnsAutoBackupOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            assertEquals(0, new AccountManager(app, null, false).register("ann@mail.example", "secret-4", ""));
            // The counts 12 and 1 match the values sent with the finish state below; the
            // auto-backup result test uses 6 in the second place.
            TaskStats.getInstance().setSuccessCount(12, 1, 3);
            // Created before the broadcast; its return value is not kept.
            SyncTimerManager.getInstance(app);
            EngineStateReceiver.sendTaskWithStatus(app, 12, 1, TaskState.finish);
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification result = shadowOf(manager).getNotification(16385);
            Intent open = shadowOf(result.contentIntent).getSavedIntent();

            PhotoTrimManualBackupResultActivity page =
                    Robolectric.buildActivity(PhotoTrimManualBackupResultActivity.class, open).setup().get();
            // Opened from the notification's intent, the page stays open.
            assertFalse(page.isFinishing());
            CardAdapter cards = (CardAdapter) page.listView.getAdapter();
            assertTrue(cards.getCard(0) instanceof SuccessCard);
            AutoBackupCard offer = (AutoBackupCard) cards.getCard(1);
            offer.getView().findViewById(R.id.card_btn).performClick();

            assertTrue(AutoBackupPrefs.getInstance().isAutoBackupSwitch());
            // The adapter is read again after the click, since card 1 is now an
            // AutoBackupEnabledCard.
            assertTrue(((CardAdapter) page.listView.getAdapter()).getCard(1) instanceof AutoBackupEnabledCard);
        } finally {
            server.stop();
        }
    }
}
