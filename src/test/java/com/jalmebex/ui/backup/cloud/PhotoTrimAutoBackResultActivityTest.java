/*
 * Follows the auto-backup summary notification into PhotoTrimAutoBackResultActivity. The engine
 * provider is installed, auto backup is switched on and TaskStats is given counts.
 * EngineStateReceiver then reports a finished task, and the main looper is idled so the
 * notification gets posted. Its content intent builds the page: card 0 is a success card and card
 * 1 a folder picker card. The picker's result is fed back by hand and shown as a dialog title.
 */
package com.jalmebex.ui.backup.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.SyncTimerManager;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.taskstats.TaskStats;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.autobackup.FolderBackupActivity;
import com.jalmebex.ui.backup.cloud.card.CardAdapter;
import com.jalmebex.ui.backup.cloud.card.FolderPickerCard;
import com.jalmebex.ui.backup.cloud.card.SuccessCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first auto-backup summary notification opens the auto-backup result page; its folder
 * card opens the folder picker, and the picker's result is announced.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTrimAutoBackResultActivityTest {

    @Test
    public void autoBackupSummaryOpensThePageAndItsFolderCardOpensThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(true);
        // The first two counts, 12 and 6, match the values sent with the finish state below.
        TaskStats.getInstance().setSuccessCount(12, 6, 2);
        // Called before the broadcast so the manager exists; its return value is not kept.
        SyncTimerManager.getInstance(app);
        EngineStateReceiver.sendTaskWithStatus(app, 12, 6, TaskState.finish);
        // Runs posted work, so the notification is there when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The summary is read by id 16387, while the manual-backup result test reads 16385.
        Notification summary = shadowOf(manager).getNotification(16387);
        // getSavedIntent gives the intent inside the PendingIntent, and the page is started from
        // it as tapping the notification would.
        Intent open = shadowOf(summary.contentIntent).getSavedIntent();

        PhotoTrimAutoBackResultActivity page =
                Robolectric.buildActivity(PhotoTrimAutoBackResultActivity.class, open).setup().get();
        CardAdapter cards = (CardAdapter) page.listView.getAdapter();
        assertTrue(cards.getCard(0) instanceof SuccessCard);
        FolderPickerCard folders = (FolderPickerCard) cards.getCard(1);
        folders.getButton().performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FolderBackupActivity.class.getName(), picker.intent.getComponent().getClassName());

        // Result code 101 is what the picker sets on confirm. Here the page answers with a dialog,
        // where the settings screen shows a toast.
        shadowOf(page).receiveResult(picker.intent, 101, null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals(page.getString(R.string.photostrim_tag_setting_activity_choose_folders_set_successfully),
                title.getText().toString());
    }
}
