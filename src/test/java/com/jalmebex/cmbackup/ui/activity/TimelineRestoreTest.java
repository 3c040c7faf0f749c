/*
 * Deletes IMG_2's file while keeping its bytes, opens the timeline, enters choose mode and taps
 * the counter to select everything. It checks that the counter reads 3/3 and that every shown
 * cell's check mark is set. It then presses restore, waits for the file to reappear, and compares
 * it byte for byte with the saved content.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CheckedImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;

/**
 * In the timeline's selection the user selects all and restores; the photo whose file
 * was deleted comes back byte for byte.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineRestoreTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void selectAllRestoresThePhotoWhoseFileWasDeleted() throws Exception {
        user = new TimelineHost();
        byte[] content = user.deleteOlderLocally();
        user.openTimeline();
        user.click(R.id.btn_title_choose);
        // In choose mode, tapping the counter selects every photo, which the 3/3 assert confirms.
        user.click(R.id.total_select_info);
        assertEquals("3/3", ((TextView) user.timeline.findViewById(R.id.total_select_info)).getText().toString());
        // Each cell's check mark is found through the cell's parent, so the image and its check
        // must share one parent in the layout.
        for (View cell : TimelineHost.cells(user.timeline.getWindow().getDecorView())) {
            assertTrue(((CheckedImage) ((View) cell.getParent()).findViewById(R.id.photo_trim_item_check)).isChecked());
        }
        user.click(R.id.btn_title_restore);
        // Waits up to 400 idle rounds for the file. If it never appears, readAllBytes throws
        // before the array comparison is reached.
        for (int i = 0; i < 400 && !user.older.exists(); i++) {
            TimelineHost.idle();
        }
        assertArrayEquals(content, Files.readAllBytes(user.older.toPath()));
    }
}
