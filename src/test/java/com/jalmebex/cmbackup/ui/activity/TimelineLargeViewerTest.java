/*
 * Sets up IMG_2 as held only in the cloud, opens the timeline and taps IMG_2's cell. It then
 * checks that the large viewer is titled IMG_2.jpg and that a non-empty file appears at the
 * thumbnail path stored on the photo's row.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A tapped photo whose file the user deleted opens large, named, with its middle
 * size fetched from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineLargeViewerTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void largeViewerShowsTheMiddleSizeOfAPhotoWhoseFileWasDeleted() throws Exception {
        user = new TimelineHost();
        // Deleting the file before the timeline opens means the timeline loads IMG_2 with no local
        // file behind it.
        user.deleteOlderLocally();
        user.openTimeline();
        user.cell("IMG_2.jpg").performClick();
        TimelineHost.idle();
        assertEquals("IMG_2.jpg", ((TextView) user.timeline.findViewById(R.id.large_photo_title)).getText().toString());
        // kept only once it passed the md5 check against the photo's
        File middle = new File(user.row("IMG_2.jpg").getThumbFilePath());
        // Polls up to 400 idle rounds for the file to exist. The length check afterwards rules out
        // an empty file.
        for (int i = 0; i < 400 && !middle.exists(); i++) {
            TimelineHost.idle();
        }
        assertTrue(middle.length() > 0);
    }
}
