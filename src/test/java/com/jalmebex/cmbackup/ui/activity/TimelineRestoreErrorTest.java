/*
 * Removes IMG_2 from the server directly, then deletes its local file so the timeline holds it
 * only as a cloud row. The test selects IMG_2 and starts a restore. It waits for the task stats to
 * record one error under the counter read with 12 and 2, and checks that no file was written back
 * to IMG_2's path.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.taskstats.TaskStats;
import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The restore's error path: restoring a photo whose server copy was deleted elsewhere ends as a failed
 * restore and writes no file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineRestoreErrorTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void restoreOfAPhotoGoneFromTheServerEndsInError() throws Exception {
        user = new TimelineHost();
        // Deletes IMG_2 on the server through PhotoCloudManager, using the key recorded at setup.
        // The assert requires the call to return 0.
        assertEquals(0, new PhotoCloudManager(UserCredentials.getInstance())
                .deletePhotos(Collections.singletonList(user.key("IMG_2.jpg")), null));
        // This runs after the server delete, so the timeline lists IMG_2 from the local table
        // although the server no longer has it.
        user.deleteOlderLocally();
        user.openTimeline();
        user.click(R.id.btn_title_choose);
        user.cell("IMG_2.jpg").performClick();
        user.click(R.id.btn_title_restore);
        // Polls up to 400 idle rounds until the error count leaves 0. Exactly one error is then
        // required.
        for (int i = 0; i < 400 && TaskStats.getInstance().getErrorCount(12, 2) == 0; i++) {
            TimelineHost.idle();
        }
        assertEquals(1, TaskStats.getInstance().getErrorCount(12, 2));
        // IMG_2's old path must still be empty after the failed restore.
        assertFalse(user.older.exists());
    }
}
