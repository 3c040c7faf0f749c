package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The albums tab draws the last folder list it is given, even one that comes within the grid's
 * 2 s redraw window (in its own class: one engine per test class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineAlbumsRedrawTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void aFolderListThatComesRightAfterARedrawIsDrawnOnceTheWindowHasPassed() throws Exception {
        user = new TimelineHost();
        user.openTimeline();
        user.click(R.id.tag_2);
        GridView albums = user.timeline.findViewById(R.id.cloud_gallery_folder);
        assertEquals(1, albums.getCount());
        // the timeline reloads its albums a moment later, and the camera album is gone
        user.timeline.tagView.updateFolders(new ArrayList<Object>());
        // the window is kept by the wall clock, the redraw is posted on the main looper's clock
        Thread.sleep(2100);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, albums.getCount());
    }
}
