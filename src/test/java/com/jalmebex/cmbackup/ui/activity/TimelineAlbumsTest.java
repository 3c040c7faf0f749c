/*
 * Drives the timeline that TimelineHost sets up into its albums tab. It checks that the only album
 * is listed under the name Camera, opens it, and waits until that album's grid shows the three
 * photos backed up during setup. The test creates its own host, and the after-method stops that
 * host's server.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The timeline's albums tab names the camera album after its folder and opens its photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TimelineAlbumsTest {
    private TimelineHost user;

    @After
    public void tearDown() {
        user.host.server.stop();
    }

    @Test
    public void albumsTabOpensTheCameraAlbum() throws Exception {
        user = new TimelineHost();
        user.openTimeline();
        user.click(R.id.tag_2);
        GridView albums = user.timeline.findViewById(R.id.cloud_gallery_folder);
        assertEquals(1, albums.getCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.cloud_gallery_name)).getText());
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        // the album's grid opens over the page
        ViewGroup page = user.timeline.findViewById(R.id.gallery_main_layout);
        // The album is taken to be the last child of the page, so this lookup depends on the album
        // grid being appended on top of the page's existing children.
        View album = page.getChildAt(page.getChildCount() - 1);
        // Cells appear asynchronously, so this loop sleeps 50 ms and drains the main looper up to
        // 400 times (about 20 s of sleep). It stops as soon as three cells are visible.
        for (int i = 0; i < 400 && TimelineHost.cells(album).size() < 3; i++) {
            TimelineHost.idle();
        }
        assertEquals(3, TimelineHost.cells(album).size());
    }
}
