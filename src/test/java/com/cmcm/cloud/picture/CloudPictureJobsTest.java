/*
 * Tests the picture module's cloud jobs: listing, restore, thumbnails and delete. Each test first
 * uploads a picture through a separate PhotoCloudManager, as another device would, using the
 * UserCredentials singleton. CloudSyncManager then copies the server's list into the pictures
 * table, and row() finds the stored record by server key. setUp registers the database provider,
 * starts the ReplacementServer, sets credentials and clears the scan tokens; tearDown stops the
 * server.
 */
package com.cmcm.cloud.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.data.picture.storage.ThumbnailSize;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.prefetch.BatchCallback;
import com.cmcm.cloud.versioninfo.VersionManager;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The picture module's cloud jobs against the replacement server: cloud list sync, restore,
 * delete and thumbnails, each on a picture another device backed up.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPictureJobsTest {
    /**
     * Every uploaded picture has these bytes. Restore and download checks compare against them.
     */
    private static final byte[] CONTENT = "the picture's bytes".getBytes();

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Module code reads settings through TaskHolder, so the current task is set before any job
        // runs.
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        // The DAOs used below go through this provider, so it must be registered before the first
        // query.
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).start().redirectApp();
        // cloud() and the module's own jobs both read these credentials from the shared
        // UserCredentials instance.
        UserCredentials.getInstance().setUserName("owner@mail.example");
        UserCredentials.getInstance().setPassword("token-1");
        // the scan tokens live in a process-wide singleton: each test starts from a first scan
        VersionManager.getInstance(app).clearAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Another device backs up DCIM/Camera/IMG_7.jpg under key. */
    private void backedUpElsewhere(String key) throws Exception {
        backedUpElsewhere(key, "DCIM/Camera/", null);
    }

    /** Another device backs up parent + IMG_7.jpg under key, with the file's hash unless one is given. */
    private void backedUpElsewhere(String key, String parent, String hash) throws Exception {
        // A real temporary file supplies the bytes to upload and, by default, the hash to
        // register.
        File source = File.createTempFile("src", ".jpg");
        Files.write(source.toPath(), CONTENT);
        CloudMediaItem item = new CloudMediaItem();
        item.setTag(key);
        // A given hash lets a test register a value that does not match the bytes, so the restore
        // check fails.
        item.setHash(hash != null ? hash : LogSanitizer.computeHash(source));
        item.setName("IMG_7.jpg");
        item.setParentPath(parent);
        item.setSize(CONTENT.length);
        List<CloudMediaItem> items = new ArrayList<CloudMediaItem>(Collections.singletonList(item));
        // The same two steps as a backup: uploadList applies for the item, then loadAlbum sends
        // the file to the cloud path the apply gave it.
        assertEquals(0, cloud().uploadList(items, null));
        AlbumQuery upload = new AlbumQuery();
        upload.setLocalPath(source.getPath());
        upload.setRemotePath(item.getCloudPath());
        upload.setSize(CONTENT.length);
        assertEquals(0, cloud().loadAlbum(upload, null));
    }

    private static PhotoCloudManager cloud() {
        // Builds a new manager on each call, so it always uses the credentials current at that
        // moment.
        return new PhotoCloudManager(UserCredentials.getInstance());
    }

    /** The module's cloud scan, then the row it wrote for key. */
    private CloudMediaItem scannedRow(String key) {
        // Runs the module's cloud scan, which must report 0, before the row lookup.
        assertEquals(0, new CloudSyncManager(app).getPageSize());
        return row(key);
    }

    private CloudMediaItem row(String key) {
        List rows = PictureDao2.getInstance(app).getPicturesByServerKeys(Collections.singletonList(key));
        // Exactly one row per server key is required; duplicates or a missing row fail here.
        assertEquals(1, rows.size());
        return (CloudMediaItem) rows.get(0);
    }

    @Test
    public void cloudScanPutsTheServersPictureIntoThePicturesTable() throws Exception {
        backedUpElsewhere("k7");
        CloudMediaItem row = scannedRow("k7");
        // The scan copies name, folder and size from the server's listing.
        assertEquals("IMG_7.jpg", row.getName2());
        assertEquals("DCIM/Camera/", row.getParentPath());
        assertEquals(CONTENT.length, row.getSize2());
    }

    @Test
    public void restoreDownloadsTheFileToItsFolderAndChecksIt() throws Exception {
        backedUpElsewhere("k7");
        CloudMediaItem row = scannedRow("k7");
        // The restorer takes row ids as strings.
        String id = String.valueOf(row.getId());
        // the storage root the restorer picked (once per process) has its DCIM folder, as a device has
        new File(PictureRestorer.getRestorePath("DCIM/")).mkdirs();
        PictureRestorer restorer = new PictureRestorer(app);
        assertEquals(1, restorer.select(Collections.singletonList(id))); // items prepared
        // Restores the chosen row; 0 means the file was downloaded and passed its check.
        assertEquals(0, restorer.selectAt(id, null));
        File restored = new File(PictureRestorer.getRestorePath("DCIM/Camera/"), "IMG_7.jpg");
        assertArrayEquals(CONTENT, Files.readAllBytes(restored.toPath()));
    }

    @Test
    public void restoreMakesMissingFoldersAndKeepsNoFileThatFailsItsCheck() throws Exception {
        backedUpElsewhere("k5", "Nest1/Nest2/", null);
        backedUpElsewhere("k9", "DCIM/Corrupt/", "0123456789abcdef0123456789abcdef");
        // One scan stores both server items, so the second row is read with row() without scanning
        // again.
        String id = String.valueOf(scannedRow("k5").getId());
        String corruptId = String.valueOf(row("k9").getId());
        new File(PictureRestorer.getRestorePath("DCIM/")).mkdirs();
        PictureRestorer restorer = new PictureRestorer(app);
        // Both rows are prepared, even though one will fail its check later.
        assertEquals(2, restorer.select(Arrays.asList(id, corruptId)));
        assertEquals(0, restorer.selectAt(id, null));
        // Nest1/Nest2 did not exist beforehand, so the restore created the missing folders.
        File restored = new File(PictureRestorer.getRestorePath("Nest1/Nest2/"), "IMG_7.jpg");
        assertArrayEquals(CONTENT, Files.readAllBytes(restored.toPath()));
        // The row with the wrong hash returns -100403, and no file is left at its target.
        assertEquals(-100403, restorer.selectAt(corruptId, null));
        assertFalse(new File(PictureRestorer.getRestorePath("DCIM/Corrupt/"), "IMG_7.jpg").exists());
    }

    @Test
    public void thumbnailOfEachSizeIsDownloadedToTheGivenPath() throws Exception {
        backedUpElsewhere("k7");
        CloudMediaItem row = scannedRow("k7");
        for (ThumbnailSize size : ThumbnailSize.values()) {
            // Including the size in the file name keeps each size's thumbnail separate.
            File thumb = new File(app.getCacheDir(), "thumb_k7_" + size);
            // A new loader for each size, so getErrorCode reflects only that size's download.
            PictureThumbnailLoader loader = new PictureThumbnailLoader(app);
            loader.loadThumbnail(row.getId(), thumb.getPath(), size);
            // The size name is the assertion message, so a failure names the size that failed.
            assertEquals(size.name(), 0, loader.getErrorCode());
            assertTrue(thumb.length() > 0);
        }
    }

    @Test
    public void deleteRemovesDeletedRowsAndKeepsThoseTheServerRefused() throws Exception {
        backedUpElsewhere("k7");
        backedUpElsewhere("k8");
        CloudMediaItem row = scannedRow("k7");
        // k8 is deleted on the server after the scan: the server lists it in "fails"
        CloudMediaItem gone = row("k8");
        // Deleting k8 directly on the server makes the module's later delete of k8 be refused.
        assertEquals(0, cloud().deletePhotos(Collections.singletonList("k8"), null));

        final List<Object> succeeded = new ArrayList<Object>();
        final List<Object> failed = new ArrayList<Object>();
        String id = String.valueOf(row.getId());
        String unknownId = String.valueOf(gone.getId());
        // 999999 has no row: it is reported once, as failed
        new CloudDeleter(new CloudSyncManager(app), app).loadBatch(Arrays.asList(id, unknownId, "999999"), new BatchCallback() {
            @Override
            public void onBatchLoaded(int token, int page, List batchItems) {
            }

            @Override
            public void onBatchUpdated(int token, int startAt, List successIds, List errorIds, int code) {
                succeeded.addAll(successIds);
                failed.addAll(errorIds);
            }
        });
        assertEquals(Collections.singletonList(id), succeeded);
        // Compared as a set, because the order of failures is not fixed; the size check below
        // rules out an id being reported twice.
        assertEquals(new HashSet<Object>(Arrays.asList(unknownId, "999999")), new HashSet<Object>(failed));
        assertEquals(2, failed.size());
        CloudPictureDao2 dao = CloudPictureDao2.getInstance(app);
        // The successful delete removed k7's row, while the refused k8 row is kept.
        assertTrue(dao.getPicturesByIds(Collections.singletonList(row.getId())).isEmpty());
        assertEquals(1, dao.getPicturesByIds(Collections.singletonList(gone.getId())).size());
        // The server no longer resolves a download for k7.
        assertTrue(cloud().requestDownloadUrls(Collections.singletonList(row), null) != 0);
    }
}
