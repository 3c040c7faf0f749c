/*
 * Walks the select-and-delete path on the timeline: enter choose mode, tap IMG_2, press delete and
 * confirm in the dialog. It then waits until both the photo's stored row and its grid cell are
 * gone, and asks the server for its current keys. The host is created in the test, and its server
 * is stopped after it.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The photo the user selects and deletes leaves the cloud: the server no longer
 * lists it, its row is no longer a cloud row and the day grid no longer shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineDeleteTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void selectedPhotoIsDeletedFromTheCloud() throws Exception {
        user = new TimelineHost();
        user.openTimeline();
        user.click(R.id.btn_title_choose);
        user.cell("IMG_2.jpg").performClick();
        // The counter reads selected over total, so one of the three backed-up photos gives 1/3.
        assertEquals("1/3", ((TextView) user.timeline.findViewById(R.id.total_select_info)).getText().toString());
        user.click(R.id.btn_title_delete);
        // The delete button brings up a dialog, and pressing that dialog's right-hand button
        // confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_btn_right).performClick();
        // Polls until both the row and the cell are null, up to 400 rounds of a 50 ms sleep plus a
        // looper drain.
        for (int i = 0; i < 400 && (user.row("IMG_2.jpg") != null || user.cell("IMG_2.jpg") != null); i++) {
            TimelineHost.idle();
        }
        assertNull(user.row("IMG_2.jpg"));
        assertNull(user.cell("IMG_2.jpg"));
        // The server began with three photos, so two keys must remain. The key recorded for IMG_2
        // at setup must not be among them.
        List<String> keys = user.serverKeys();
        assertEquals(2, keys.size());
        assertFalse(keys.contains(user.key("IMG_2.jpg")));
    }
}
