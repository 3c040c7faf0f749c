/*
 * Drives PhotoCloudManager through a full round trip against the ReplacementServer serving
 * CloudPhotoApi. A fixed account gives the user name and token. The test applies for a backup,
 * uploads the bytes, lists items, resolves a download, downloads, and deletes. The server is
 * started before and stopped after each test, so no state carries over.
 */
package com.cmcm.cloud.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photo client against the replacement server: apply for a backup, upload the file, find it in
 * the item query, fetch its download URL and file, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCloudManagerTest {
    private ReplacementServer server;
    private PhotoCloudManager manager;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // redirectApp points the app's requests at this server, so the manager needs no address of
        // its own.
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).start().redirectApp();
        // The password getter returns the token string the server expects.
        manager = new PhotoCloudManager(new CloudAccount() {
            @Override
            public String getUserName() {
                return "owner@mail.example";
            }

            @Override
            public String getPassword() {
                return "token-1";
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void backedUpPictureIsListedDownloadedAndDeleted() throws Exception {
        byte[] content = "picture bytes".getBytes("UTF-8");
        File local = File.createTempFile("pic", ".jpg");
        Files.write(local.toPath(), content);
        CloudMediaItem item = new CloudMediaItem();
        item.setTag("k1");
        item.setHash("0123abcd");
        item.setDisplayName("pic.jpg");
        item.setSize(content.length);

        List<CloudMediaItem> items = new ArrayList<CloudMediaItem>(Collections.singletonList(item));
        // The first uploadList is the apply step; media type stays 0 because no content has been
        // sent yet.
        assertEquals(0, manager.uploadList(items, null));
        assertEquals(0, item.getMediaType());
        AlbumQuery upload = new AlbumQuery();
        upload.setLocalPath(local.getPath());
        // The remote path is the item's cloud path as read after the apply call; the upload
        // targets that path.
        upload.setRemotePath(item.getCloudPath());
        upload.setSize(content.length);
        assertEquals(0, manager.loadAlbum(upload, null));
        // Repeating uploadList after the upload now sets media type to 1, so media type shows
        // whether the server has the content.
        assertEquals(0, manager.uploadList(items, null));
        assertEquals(1, item.getMediaType());

        final List<CloudMediaItem> page = new ArrayList<CloudMediaItem>();
        // The callback asserts that the first page is also the last, so the whole listing arrives
        // in one call.
        assertEquals(0, manager.listRevisedPhotos(100, "", new QueryCallback() {
            @Override
            public void onPageResult(int errCode, String pageToken, String nextToken, boolean finished, List pictures) {
                assertTrue(finished);
                page.addAll(pictures);
            }
        }));
        assertEquals(1, page.size());
        assertEquals("k1", page.get(0).getTag());
        assertEquals("0123abcd", page.get(0).getHash());

        // A new item carrying only the tag. requestDownloadUrls fills in the remote id that the
        // download then uses.
        CloudMediaItem wanted = new CloudMediaItem();
        wanted.setTag("k1");
        assertEquals(0, manager.requestDownloadUrls(Collections.singletonList(wanted), null));
        File saved = File.createTempFile("restored", ".jpg");
        DownloadRequest download = new DownloadRequest();
        download.setRemoteId(wanted.getRemoteId());
        download.setSavePath(saved.getPath());
        assertEquals(0, manager.downloadFile(download, null));
        // The downloaded file must equal the uploaded bytes exactly.
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

        final List<Object> failed = new ArrayList<Object>();
        // The callback gathers the keys the server failed to delete; an empty list means k1 was
        // removed.
        assertEquals(0, manager.deletePhotos(Collections.singletonList("k1"), new DeleteCallback() {
            @Override
            public void onIdsReceived(int errorCode, List failedKeys) {
                failed.addAll(failedKeys);
            }
        }));
        assertTrue(failed.isEmpty());
        // After the delete, resolving a download for the same key must fail with a non-zero code.
        assertTrue(manager.requestDownloadUrls(Collections.singletonList(wanted), null) != 0);
    }
}
