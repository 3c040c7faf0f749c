/*
 * Opens the cloud timeline through TimelineHost at a fixed screen size and checks the grouping and
 * the thumbnails. The group lists are read from the main adapter's source and compared with the
 * expected day groups. Every cell found in the window must then get a drawable, waiting for images
 * that load asynchronously.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud timeline shows the user's backed-up photos, each with its thumbnail,
 * under the day it was taken, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class PhotoCloudTimeLineActivityTest {
    /**
     * Set in the test and used in tearDown to stop that host's server.
     */
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void dayGridShowsEachPhotoWithItsThumbnailUnderItsDay() throws Exception {
        user = new TimelineHost();
        user.openTimeline();
        List<List<String>> days = new ArrayList<List<String>>();
        // Each group is one day; its pictures are turned into display names so the whole grouping
        // can be compared in one assertion.
        for (Object group : user.timeline.mainAdapter.getSource().getGroups()) {
            List<String> names = new ArrayList<String>();
            for (Object photo : ((PictureGroup) group).getPictures()) {
                names.add(((CloudMediaItem) photo).getDisplayName());
            }
            days.add(names);
        }
        // Three days with one photo each, in this order.
        assertEquals(List.of(List.of("IMG_1.jpg"), List.of("IMG_2.jpg"), List.of("IMG_3.jpg")), days);
        for (View cell : TimelineHost.cells(user.timeline.getWindow().getDecorView())) {
            // Idles up to 400 times per cell until its thumbnail is set.
            for (int i = 0; i < 400 && ((ImageView) cell).getDrawable() == null; i++) {
                TimelineHost.idle();
            }
            assertTrue(((ImageView) cell).getDrawable() != null);
        }
    }
}
