/*
 * Runs the folder picker against a bound engine. StartApp.bindServices brings up the services, and
 * a folder with one image is created on external storage. The settings screen starts
 * FolderBackupActivity for a result, and the test waits for the picker's scan. It then taps the
 * first grid cell and clicks confirm. The picker's result is fed back to the settings screen by
 * hand, which answers with a toast.
 */
package com.jalmebex.ui.backup.autobackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.jalmebex.PicFolder.R;
import com.jalmebex.PicFolder.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The folder picker, opened from the settings screen, lists the scanned folders; a tapped
 * folder and the confirm button put it in the engine's auto-backup list and the settings screen
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderBackupActivityTest {

    @After
    public void tearDown() {
        // Resets ProcessMode after the test, so the next test starts from its default mode.
        ProcessMode.resetMode();
    }

    @Test
    public void tappedFolderIsAddedToTheAutoBackupList() throws Exception {
        // The start command's host part: the services bound, their process started.
        StartApp.bindServices(RuntimeEnvironment.getApplication());
        // Runs the posted bind work, so isMonitorBound is already true before the screens open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EngineOperator.isMonitorBound());
        File trips = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips");
        // mkdirs returns false if the folder already exists, and that fails the test, as does a
        // file that cannot be created.
        assertTrue(trips.mkdirs() && new File(trips, "a.jpg").createNewFile());

        AutoBackupPrefs.getInstance().setAutoBackupSwitch(true);
        PhotoTrimSettingActivity settings = Robolectric.buildActivity(PhotoTrimSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_choose_folder_backup).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        // 100 is the request code for the picker; 101 further down is the result code the picker
        // sets on confirm.
        assertEquals(100, picker.requestCode);
        FolderBackupActivity activity = Robolectric.buildActivity(FolderBackupActivity.class, picker.intent).setup().get();
        // Polls up to 400 times at 50 ms, about 20 seconds. Each pass idles the main looper so
        // work posted by the scan is delivered, and the loop stops as soon as items is not empty.
        for (int i = 0; i < 400 && activity.folderData.items.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first item must be the folder made above, compared by path.
        assertEquals(trips.getPath(), ((com.jalmebex.cache.FolderFile) activity.folderData.items.get(0)).getPath());

        RectF cell = new RectF();
        // Once the grid is laid out at 320 by 480, computeItemRect can give cell 0's bounds, and
        // the tap goes to their center.
        activity.gridView.measure(320, 480);
        activity.gridView.layout(0, 0, 320, 480);
        assertTrue(activity.gridView.computeItemRect(0, cell));
        activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        // Up comes 50 ms after down at the same point, which makes it a tap rather than a drag or
        // a long press.
        activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        // Advancing the clock one second lets delayed click handling run before confirm is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(101, shadowOf(activity).getResultCode());
        // The engine's list stores the path with a trailing slash.
        assertTrue(EngineOperator.getBackupList().contains(trips.getPath() + "/"));
        // The two activities are built separately here, so the result only reaches the settings
        // screen when delivered by hand.
        shadowOf(settings).receiveResult(picker.intent, 101, null);
        assertEquals(settings.getString(R.string.photostrim_tag_setting_activity_choose_folders_set_successfully),
                ShadowToast.getTextOfLatestToast());
    }
}
