/*
 * Registers MediaProvider under the media authority, where it answers every query with rows of
 * date taken and file path. The first test calls RecentManager.getRecent directly and checks which
 * rows make the recent list and what the query's selection excludes. The second test starts the
 * gallery and follows the recent strip through three stages. It shows on the first start, its goto
 * link opens the Camera folder's grid, and it is gone on a second start. The rows are static, so
 * clearRows empties them before each test, and waitFor polls the main looper.
 */
package com.jalmebex.d.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.ui.view.ImageNavigationGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentManagerTest {

    /** The system media database: answers with the rows put into it, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so tests can fill it before the provider instance exists. Every query returns all
         * the rows in list order and ignores the projection, selection and sort, so the order they
         * were added is the order RecentManager sees.
         */
        public static final List<Object[]> rows = new ArrayList<>();
        /**
         * Counts queries so a test can wait until a new start has asked the provider at least
         * once.
         */
        public static int queries;
        /**
         * Keeps the selection of the last query, so a test can check the filter RecentManager
         * sends.
         */
        static String lastSelection;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            lastSelection = selection;
            queries++;
            // The columns are always datetaken and _data, whatever projection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"datetaken", "_data"});
            rows.forEach(cursor::addRow);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /**
     * Creates the folder if needed and writes one byte, so the file exists and is not empty.
     */
    private static File photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        return f;
    }

    /**
     * The rows are static and would outlive a test, so they are cleared before each one.
     */
    @Before
    public void clearRows() {
        MediaProvider.rows.clear();
    }

    @Test
    public void recentListsTheNewestRunOfMediaStorePhotos() throws Exception {
        File base = RuntimeEnvironment.getApplication().getFilesDir();
        File camera = new File(base, "DCIM/Camera");
        long now = System.currentTimeMillis();
        File newest = photo(camera, "b.jpg");
        File second = photo(camera, "a.jpg");
        File other = photo(new File(base, "Download"), "c.jpg");
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // The dates are 10 s, 100 s and 110 s before now, so the Download photo is older than both
        // Camera photos.
        MediaProvider.rows.add(new Object[]{now - 10_000, newest.getPath()});
        MediaProvider.rows.add(new Object[]{now - 100_000, second.getPath()});
        MediaProvider.rows.add(new Object[]{now - 110_000, other.getPath()});

        // All three photos were taken within two minutes, yet only the two Camera photos are
        // expected, newest first. c.jpg, in another folder, is left out.
        List recent = RecentManager.getInstance().getRecent(3600);

        assertEquals(2, recent.size());
        assertEquals(newest.getPath(), ((FileEntry) recent.get(0)).getPath());
        assertEquals(second.getPath(), ((FileEntry) recent.get(1)).getPath());
        // Only the text of the selection is checked, because the provider ignores it. The
        // selection must exclude paths under one named folder.
        assertTrue(MediaProvider.lastSelection.contains("_data not like '%WhatsApp/%'"));
    }

    /** Two new photos in DCIM/Camera show in the strip at the start; its goto opens the Camera grid with them; the next start shows them no more. */
    @Test
    public void newPhotosShowInTheStripOnceAndItsGotoOpensTheirFolder() throws Exception {
        // The photos go under the external storage directory, and the grid's folder path is
        // compared with this directory below.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        long now = System.currentTimeMillis();
        MediaProvider.rows.add(new Object[]{now - 10_000, photo(camera, "b.jpg").getPath()});
        MediaProvider.rows.add(new Object[]{now - 20_000, photo(camera, "a.jpg").getPath()});
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        View page = activity.foldersFragment.getView();
        // The strip may not exist right after setup, so the test polls for it before counting its
        // two items.
        waitFor(() -> page.findViewById(R.id.horizon_listview) != null);
        assertEquals(2, ((AdapterView) page.findViewById(R.id.horizon_listview)).getAdapter().getCount());

        // After the goto click the strip must be gone, and the current fragment must be the
        // folder's photo grid.
        page.findViewById(R.id.rl_goto).performClick();
        assertNull(page.findViewById(R.id.horizon_listview));
        ImageNavigationGridView grid = (ImageNavigationGridView) activity.getCurrentFragment().getView().findViewById(R.id.photo_grid);
        // The grid's folder is filled asynchronously. Once it is set, its two files and its first
        // entry's folder must match DCIM/Camera.
        waitFor(() -> grid.getFolder() != null);
        assertEquals(2, grid.getFolder().getFileCount());
        assertEquals(camera.getPath(), grid.getFolder().getEntryAt(0).folder);

        // Reset so that the wait below ends only on the second start's own query. Only then is the
        // strip checked to be absent.
        MediaProvider.queries = 0;
        View next = Robolectric.buildActivity(GalleryActivity.class).setup().get().foldersFragment.getView();
        waitFor(() -> MediaProvider.queries > 0);
        assertNull(next.findViewById(R.id.horizon_listview));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Sleeps 50 ms and drains the main looper up to 400 times, about 20 s. On timeout it
        // returns quietly and leaves the failure to the caller's next assert.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
