package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.picture.CloudSyncManager;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.versioninfo.VersionManager;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J51: the cloud timeline, opened the way the gallery opens it, lists the photos the replacement
 * server holds for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCloudTimeLineActivityTest {
    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).start().redirectApp();
        UserCredentials.getInstance().setUserName("owner@mail.example");
        UserCredentials.getInstance().setPassword("token-1");
        VersionManager.getInstance(app).clearAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void backedUp(String key, String name) throws Exception {
        byte[] content = name.getBytes();
        File source = File.createTempFile("src", ".jpg");
        Files.write(source.toPath(), content);
        CloudMediaItem item = new CloudMediaItem();
        item.setTag(key);
        item.setHash(LogSanitizer.computeHash(source));
        item.setName(name);
        item.setParentPath("DCIM/Camera/");
        item.setSize(content.length);
        // The timeline lists only photos with a taken time (create_time>0).
        item.setCreatedAt(1500000000000L);
        PhotoCloudManager cloud = new PhotoCloudManager(UserCredentials.getInstance());
        List<CloudMediaItem> items = new ArrayList<CloudMediaItem>(Collections.singletonList(item));
        assertEquals(0, cloud.uploadList(items, null));
        AlbumQuery upload = new AlbumQuery();
        upload.setLocalPath(source.getPath());
        upload.setRemotePath(item.getCloudPath());
        upload.setSize(content.length);
        assertEquals(0, cloud.loadAlbum(upload, null));
    }

    @Test
    public void timelineOpenedFromTheGalleryShowsTheServersPhotos() throws Exception {
        backedUp("k1", "IMG_1.jpg");
        backedUp("k2", "IMG_2.jpg");
        assertEquals(0, new CloudSyncManager(app).getPageSize());

        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(gallery, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoCloudTimeLineActivity.class.getName(), started.getComponent().getClassName());

        PhotoCloudTimeLineActivity timeline =
                Robolectric.buildActivity(PhotoCloudTimeLineActivity.class, started).setup().get();
        for (int i = 0; i < 400 && timeline.mainAdapter.getTotalCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, timeline.mainAdapter.getTotalCount());
    }
}
