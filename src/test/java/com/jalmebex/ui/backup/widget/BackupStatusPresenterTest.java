/*
 * Feeds a finished-restore broadcast to a BackupStatusPresenter whose card is assigned directly,
 * then checks the card's status and the presenter's suspended flag. Assigning statusCard skips
 * attachStatusCard, so the test itself schedules no refresh.
 */
package com.jalmebex.ui.backup.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.taskstats.TaskStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A finished restore broadcast puts its counts on the status card and holds the backup
 * polling for 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupStatusPresenterTest {
    @Test
    public void restoreFinishedShowsResultOnCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Success and error counts are seeded before the broadcast so the presenter has results to
        // put on the card.
        TaskStats.getInstance().setSuccessCount(12, 2, 3);
        TaskStats.getInstance().setErrorCount(12, 2, 1);
        BackupStatusPresenter presenter = new BackupStatusPresenter(activity, null);
        BackupStatusCard card = new BackupStatusCard(activity);
        presenter.statusCard = card;

        // The action comes from EngineStateReceiver. This operate and status pair is the test's
        // finished-restore case, and idleMainLooper delivers it before the assertions.
        activity.sendBroadcast(new Intent(EngineStateReceiver.getTaskAction())
                .putExtra("operate", 2).putExtra("status", TaskState.finish.ordinal()));
        ShadowLooper.idleMainLooper();

        assertEquals(16, card.getCurrentStatus());
        // suspended is the flag read as the hold on backup polling.
        assertTrue(presenter.suspended);
        presenter.release();
    }
}
