/*
 * Adds IMG_4 to the device while the timeline is open and lets the engine back it up. Through the
 * adapter's groups, it checks that IMG_4 appears once under the newest day and that choose mode
 * counts four photos. Opening the timeline again and repeating the check shows that a fresh load
 * agrees with the live update. backedUpHeld ends the wait. newPhotos gathers every IMG_4 entry, so
 * a duplicate would be counted.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;
import android.widget.TextView;

import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A photo taken and backed up automatically while the cloud timeline is open shows
 * once under its day, the count reads one more, and the reopened timeline shows the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineNewPhotoTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void photoBackedUpWhileOpenShowsOnce() throws Exception {
        user = new TimelineHost();
        user.openTimeline();
        // An age of 0 days puts IMG_4 on IMG_1's day, which is the first group. IMG_2 and IMG_3
        // were created with 1 and 2.
        user.host.olderPicture("IMG_4.jpg", 54L, 0);
        user.host.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // the engine scans at most once in 15 s (of real time); the backup then hands the photo on
        for (int i = 0; i < 1200 && !backedUpHeld(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertShownOnce();
        // Reopening replaces user.timeline with a new activity, so the second check reads a
        // freshly loaded grid.
        user.openTimeline();
        assertShownOnce();
    }

    /** Whether the day grid holds IMG_4 as backed up (flags 3: on the device and in the cloud). */
    private boolean backedUpHeld() {
        for (CloudMediaItem photo : newPhotos()) {
            if (photo.getFlags() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers every IMG_4 entry across all day groups instead of stopping at the first, so a photo
     * added twice counts as two.
     */
    private List<CloudMediaItem> newPhotos() {
        List<CloudMediaItem> found = new ArrayList<CloudMediaItem>();
        for (Object day : user.timeline.mainAdapter.getSource().getGroups()) {
            for (Object photo : ((PictureGroup) day).getPictures()) {
                if ("IMG_4.jpg".equals(((CloudMediaItem) photo).getDisplayName())) {
                    found.add((CloudMediaItem) photo);
                }
            }
        }
        return found;
    }

    /** IMG_4 shows once, under IMG_1's day, and the count of cloud photos reads 4. */
    private void assertShownOnce() throws Exception {
        assertEquals(1, newPhotos().size());
        // The first group holds IMG_1 and IMG_4, so it must have exactly two pictures. A third
        // entry there would mean IMG_4 was added again.
        assertEquals(2, ((PictureGroup) user.timeline.mainAdapter.getSource().getGroups().get(0)).getPictures().size());
        // Entering choose mode shows the counter with nothing selected, so with four cloud photos
        // it reads 0/4.
        user.click(R.id.btn_title_choose);
        assertEquals("0/4", ((TextView) user.timeline.findViewById(R.id.total_select_info)).getText().toString());
    }
}
