/*
 * Builds a paused auto backup and checks the reminder flow on the status card. The test registers
 * an account and reports a connected mobile network. It writes one camera photo served through
 * LocalMediaScannerTest's images provider, registers the engine database provider and makes both
 * services bindable in process. It then enables and starts auto backup and polls until the task
 * pauses for lack of Wi-Fi. A presenter drives a status card to that state, and the arrow click
 * plus the dialog's second button must clear the task's Wi-Fi-only flag.
 */
package com.jalmebex.ui.backup.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.picture.LocalMediaScannerTest;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.service.CloudCoreService;
import com.cmcm.cloud.service.QuickPicService;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * With auto backup paused for want of Wi-Fi, a tap on the status card shows the reminder that
 * backing up uses mobile data; "back up anyway" lifts the Wi-Fi rule of the auto-backup task.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupRemindDialogTest {

    /**
     * Creates the service in process and registers the binder from its onBind, so a bindService
     * call with an intent for this class is connected to that binder.
     */
    private static void bindable(Application app, Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(new Intent()));
    }

    /**
     * Polls the auto-backup summary up to 400 times, draining the main looper and sleeping 50 ms
     * before each read, and stops early once the state is pauseByNoWifi. It returns null if no
     * summary ever appeared, otherwise the last state seen.
     */
    private static TaskState autoBackupState(Context context) throws Exception {
        TaskSummaryInfo info = null;
        for (int i = 0; i < 400 && (info == null || info.getState() != TaskState.pauseByNoWifi); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            info = BackupFacade.getInstance(context).getAutoBackupTaskSummaryInfo();
        }
        return info == null ? null : info.getState();
    }

    @Test
    public void cardTapOnWifiPauseRemindsAndBackUpAnywayLiftsTheWifiRule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            assertEquals(0, new AccountManager(app, null, false).register("max@mail.example", "secret-5", ""));
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // An active, connected mobile network with no Wi-Fi is the condition the task is
            // expected to pause on.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // a camera photo the engine's local scan lists for auto backup
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            File photo = new File(dir, "IMG_3.jpg");
            // The photo only has to exist on disk; its three bytes are not image data.
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // ImagesProvider.row is static, so these values stay set for any later test that uses
            // that provider class.
            LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.MediaColumns.DATA, photo.getPath());
            LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.MediaColumns._ID, 43L);
            LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 1700000000000L);
            LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
            LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            // Both providers are registered under their authorities before auto backup starts, so
            // the scan and the engine database resolve to them.
            Robolectric.setupContentProvider(LocalMediaScannerTest.ImagesProvider.class, MediaStore.AUTHORITY);
            Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
            // The test requires module 12 to report id 0 before the services are bound.
            assertEquals(0, ModuleFactory.getModule(app, 12).getModuleId());
            bindable(app, CloudCoreService.class);
            bindable(app, QuickPicService.class);
            // Enabled first, then started; autoBackupState below waits for the resulting pause.
            BackupFacade.getInstance(app).setAutoBackupEnabled(app, true);
            BackupFacade.getInstance(app).startAutoBackupTask();
            assertEquals(TaskState.pauseByNoWifi, autoBackupState(app));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BackupStatusPresenter presenter = new BackupStatusPresenter(activity, null);
            BackupStatusCard card = new BackupStatusCard(activity);
            presenter.attachStatusCard(card);
            presenter.scheduleRefresh();
            // Loops until the card shows 6 and no delayed refresh is pending, for up to 400
            // rounds. idleFor advances the main looper clock by 100 ms each round so delayed posts
            // fire.
            for (int i = 0; i < 400 && (card.getCurrentStatus() != 6 || presenter.delayPosted); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // 6: auto backup waits for Wi-Fi
            assertEquals(6, card.getCurrentStatus());
            // The arrow click opens the reminder, which getLatestDialog returns; its second bottom
            // button is the choice to back up anyway.
            card.findViewById(R.id.iv_arrow).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.second_bottom_btn).performClick();

            // The result is read back from the task config rather than the dialog, so the choice
            // must have reached the backup engine.
            assertFalse(BackupFacade.getInstance(app).getAutoBackupTaskConfig().getOnlyWifi());
            presenter.release();
        } finally {
            server.stop();
        }
    }
}
