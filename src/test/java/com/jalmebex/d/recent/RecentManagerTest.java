package com.jalmebex.d.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.jalmebex.cache.FileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentManagerTest {

    /** The system media database: answers with the rows put into it, newest first. */
    public static class MediaProvider extends ContentProvider {
        static final MatrixCursor rows = new MatrixCursor(new String[]{"datetaken", "_data"});
        static String lastSelection;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            lastSelection = selection;
            return rows;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private static File photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        return f;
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
        MediaProvider.rows.addRow(new Object[]{now - 10_000, newest.getPath()});
        MediaProvider.rows.addRow(new Object[]{now - 100_000, second.getPath()});
        MediaProvider.rows.addRow(new Object[]{now - 110_000, other.getPath()});

        List recent = RecentManager.getInstance().getRecent(3600);

        assertEquals(2, recent.size());
        assertEquals(newest.getPath(), ((FileEntry) recent.get(0)).getPath());
        assertEquals(second.getPath(), ((FileEntry) recent.get(1)).getPath());
        assertTrue(MediaProvider.lastSelection.contains("_data not like '%WhatsApp/%'"));
    }
}
