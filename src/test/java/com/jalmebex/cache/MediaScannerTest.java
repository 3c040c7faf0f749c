/*
 * Tests the media scanner against a small tree on Robolectric's external storage, and the
 * camera-first ordering used by GalleryList. The scan runs asynchronously and is awaited through
 * the onFinished callback, then QuickApp's shared galleryList and folder map are read. A second
 * test checks that compareByType gives opposite signs when two camera folders are compared in both
 * orders.
 */
package com.jalmebex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalmebex.PicFolder.QuickApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    @Test
    public void scanListsMediaFoldersWithTheCameraFirst() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File camera = new File(root, "DCIM/Camera");
        File pictures = new File(root, "Pictures");
        File hidden = new File(root, ".trash");
        // mkdirs returns false for directories that already exist, so this needs fresh storage,
        // which each Robolectric test gets.
        assertTrue(camera.mkdirs() && pictures.mkdirs() && hidden.mkdirs());
        // b.jpg is created before a.jpg, so finding a.jpg first shows the entries are sorted and
        // not kept in creation order.
        assertTrue(new File(camera, "b.jpg").createNewFile() && new File(camera, "a.jpg").createNewFile());
        assertTrue(new File(pictures, "x.png").createNewFile() && new File(pictures, "notes.txt").createNewFile());
        assertTrue(new File(hidden, "h.jpg").createNewFile());

        final CountDownLatch finished = new CountDownLatch(1);
        // The listener methods other than onFinished are left empty; they play no part in the
        // result.
        QuickApp.mediaScanner.load(3, null, new ItemListener() {
            public void onItemLoad(FolderFile item) {}
            public void onItemChanged(FolderFile item) {}
            public void onRefresh() {}
            public void onProgress(int processed, int total) {}
            public void onFinished(int processed, int total) {
                finished.countDown();
            }
        });
        // Fails the test instead of hanging if the scan never reports onFinished within 10
        // seconds.
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        GalleryList list = QuickApp.galleryList;
        // Two folders: the dot-named .trash folder is not listed even though it holds a JPEG.
        assertEquals(2, list.size());
        FolderFile first = list.getItem(0);
        assertEquals(camera.getPath(), first.getPath());
        assertEquals(2, first.type);
        assertEquals("a.jpg", first.getEntryAt(0).name);
        assertEquals(pictures.getPath(), list.getItem(1).getPath());
        // notes.txt is not counted, so the Pictures count is 1 for the one PNG.
        assertEquals(1, QuickApp.mediaScanner.getFolderInfoMap().get(pictures.getPath()).count);
    }

    @Test
    public void twoCameraFoldersCompareTheSameBothWays() {
        FolderFile camera = new FolderFile("/sdcard/DCIM/Camera", -1);
        FolderFile other = new FolderFile("/sdcard/DCIM/100ANDRO", -1);
        // Type 2 is given to a DCIM folder other than Camera too, so both arguments below fall in
        // the same type.
        assertEquals(2, other.type);
        // Equal signs with opposite direction, e.g. 0 and 0, keep the comparator consistent for
        // sorting.
        assertEquals(-Integer.signum(GalleryList.compareByType(other, camera)),
                Integer.signum(GalleryList.compareByType(camera, other)));
    }
}
