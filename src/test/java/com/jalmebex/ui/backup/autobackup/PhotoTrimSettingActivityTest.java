/*
 * Walks the settings screen, reached from the cloud timeline's menu, through its switches,
 * dialogs, folder picker and logout. Each change is checked in AutoBackupPrefs, UiPreferences and
 * CloudManager. setUp installs the engine provider and binds QuickPicService through the shadow
 * application. It also starts the server with the photo and account handlers, registers an account
 * and sets UserCredentials; tearDown stops the server. Each activity is built from the intent the
 * previous one started, following the app's own navigation.
 */
package com.jalmebex.ui.backup.autobackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The settings screen, opened from the cloud screen's menu, turns auto backup on, moves it to
 * all networks after the confirmation, flips the charging rule, hides the cloud space after the
 * confirmation, opens the folder picker and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTrimSettingActivityTest {
    /**
     * Started in setUp and kept so tearDown can stop it after every test.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Registers the engine provider under its authority, so content calls made by the screens
        // reach it.
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: binding the app's own service reaches it, as on Android.
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        // Binds to QuickPicService resolve to the binder of the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi())
                .handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        // register must return 0. The user name and token are then set on UserCredentials
        // directly.
        assertEquals(0, new AccountManager(app, null, false).register("owner@mail.example", "secret-1", ""));
        UserCredentials.getInstance().setUserName("owner@mail.example");
        UserCredentials.getInstance().setPassword("token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title buttons take their clicks from touches, after the ripple. */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing two seconds of clock time lets the click that follows the touch pair run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void settingsFromTheCloudMenuChangeTheAutoBackupRules() throws Exception {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // With no lock set, this starts the timeline from the gallery, and that started intent
        // builds it below.
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(gallery, 0);
        Activity timeline = Robolectric.buildActivity(PhotoCloudTimeLineActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        tap(timeline.findViewById(R.id.btn_title_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.photo_trim_menu_list);
        // Row 0 is the account, row 1 the settings.
        items.performItemClick(null, 1, 1);
        Intent started = shadowOf(timeline).getNextStartedActivity();
        assertEquals(PhotoTrimSettingActivity.class.getName(), started.getComponent().getClassName());
        // page_from must be 8; the default 0 would mean the extra was not set.
        assertEquals(8, started.getIntExtra("page_from", 0));

        PhotoTrimSettingActivity settings =
                Robolectric.buildActivity(PhotoTrimSettingActivity.class, started).setup().get();
        // The page sits below a title bar of normal height, its rows labelled.
        assertTrue(settings.findViewById(R.id.switch_container).getHeight() > 0);
        // Auto backup starts off, so the single click is expected to turn it on.
        assertFalse(AutoBackupPrefs.getInstance().isAutoBackupSwitch());
        settings.findViewById(R.id.photostrim_settings_auto_backup_switch).performClick();
        assertTrue(AutoBackupPrefs.getInstance().isAutoBackupSwitch());

        settings.findViewById(R.id.iv_all_network).performClick();
        // The all-networks change takes effect only through the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_btn_right).performClick();
        assertTrue(AutoBackupPrefs.getInstance().isIgnoreNet());

        // The charging rule is read first, so the test holds for either starting value.
        boolean charging = AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        settings.findViewById(R.id.iv_auto_backup_only_in_charging_switch).performClick();
        assertEquals(!charging, AutoBackupPrefs.getInstance().isChargingSwitchEnabled());

        settings.findViewById(R.id.cb_hide_cloud_space).performClick();
        AlertDialog hide = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button applies the change, and idle then runs the posted work before the
        // preference and the checkbox are read.
        hide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UiPreferences.getInstance().isHomeCloudSpaceShow());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_hide_cloud_space)).isChecked());

        settings.findViewById(R.id.tv_choose_folder_backup).performClick();
        assertEquals(FolderBackupActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        settings.findViewById(R.id.tv_log_out_title).performClick();
        // Confirms logout; the screen finishes only later, after posted work has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_btn_right).performClick();
        // Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper each time, and
        // stops as soon as the screen is finishing.
        for (int i = 0; i < 400 && !settings.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(settings.isFinishing());
        // Logout ends with RESULT_OK, and CloudManager no longer reports a login.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(CloudManager.getInstance().isLoggedIn());
    }
}
