/*
 * Covers the auto-backup guide reached from two entries. The first test builds it directly while
 * signed out. It clears account keys first and expects "enable now" to start sign-up for a result
 * with source page 7. The second signs in through EngineHost with one camera picture waiting, then
 * waits until the record query counts an item of type 6. It then checks the guide's count, the
 * switch being turned on, and that the same launch later skips the guide.
 */
package com.jalmebex.ui.backup.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.autobackup.EngineHost;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.cmcm.cloud.manager.CloudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTrimAutoBackupGuideActivityTest {

    /** The guide shows the backupable count; "enable now" while logged out opens sign-up from page 7. */
    @Test
    public void enableWhileLoggedOutOpensSignUp() {
        // Other tests of the suite may have signed in.
        CloudManager.getInstance().getAccountManager().clearAccountKeys();
        PhotoTrimAutoBackupGuideActivity page =
                Robolectric.buildActivity(PhotoTrimAutoBackupGuideActivity.class).setup().get();
        // Signed out with nothing found, the count reads 0 and the image area is gone.
        assertTrue(((TextView) page.findViewById(R.id.tv_backupable_cnt)).getText().toString().startsWith("0 "));
        assertEquals(View.GONE, page.findViewById(R.id.imge_container).getVisibility());

        page.findViewById(R.id.btn_enable_now).performClick();

        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UserRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(7, LoginSession.getInstance(page).getSourcePage());
        // The guide stays open while sign-up runs, waiting for its result.
        assertFalse(page.isFinishing());
    }

    /**
     * Signed in with a photo of one's own waiting and auto backup off, the open-cloud launch
     * shows the guide with the count; "enable now" turns auto backup on and opens the cloud
     * timeline, which the same launch then opens directly.
     */
    @Test
    public void openCloudLaunchShowsTheGuideWhileAutoBackupIsOff() throws Exception {
        EngineHost host = new EngineHost();
        // The picture is added before the services start, so their scan can find it.
        host.cameraPicture("IMG_9.jpg", 49L);
        host.startServices();
        // Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper, until an item
        // of type 6 is counted; the guide's count is read only after that.
        for (int i = 0; i < 400 && CloudRecordQuery.getInstance().countItemsOfType(6) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent open = new Intent(host.app, GalleryActivity.class).putExtra("cm_open", "cm_open_cloud");
        // GalleryActivity reads the cm_open extra and starts another activity; while auto backup
        // is off, that activity is the guide.
        Intent next = shadowOf(Robolectric.buildActivity(GalleryActivity.class, open).setup().get()).getNextStartedActivity();
        assertEquals(PhotoTrimAutoBackupGuideActivity.class.getName(), next.getComponent().getClassName());
        PhotoTrimAutoBackupGuideActivity page =
                Robolectric.buildActivity(PhotoTrimAutoBackupGuideActivity.class, next).setup().get();
        // The one waiting picture gives a count starting with 1.
        assertTrue(((TextView) page.findViewById(R.id.tv_backupable_cnt)).getText().toString().startsWith("1 "));

        page.findViewById(R.id.btn_enable_now).performClick();
        assertTrue(AutoBackupPrefs.getInstance().isAutoBackupSwitch());
        assertEquals(PhotoCloudTimeLineActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Auto backup is now on, so a second launch with the same intent goes straight to the
        // timeline.
        next = shadowOf(Robolectric.buildActivity(GalleryActivity.class, open).setup().get()).getNextStartedActivity();
        assertEquals(PhotoCloudTimeLineActivity.class.getName(), next.getComponent().getClassName());
        host.server.stop();
    }
}
