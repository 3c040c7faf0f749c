/*
 * Runs the local picture scan end to end against a fake MediaStore and checks the row it stores. A
 * real file is written under DCIM/Camera on external storage, and ImagesProvider serves one image
 * row that points at it. ScanManager then scans, and PictureDao2 reads the stored item back. The
 * AppContext and TaskHolder setup and both provider registrations must come before ScanManager is
 * built, since the scan reads through them.
 */
package com.cmcm.cloud.picture;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.engine.ScanManager;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.prefetch.ModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaScannerTest {

    /** The host's MediaStore images table, holding the row the test puts in it and any more rows. */
    public static class ImagesProvider extends ContentProvider {
        /**
         * The single image row, keyed by MediaStore column name; query always returns it first.
         */
        public static final Map<String, Object> row = new HashMap<String, Object>();
        /**
         * Further rows, returned after row in list order; this test leaves it empty, so the cursor
         * holds exactly one row.
         */
        public static final List<Map<String, Object>> more = new ArrayList<Map<String, Object>>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Copies more so that putting row at the head does not change the shared list between
            // queries.
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(more);
            rows.add(0, row);
            for (Map<String, Object> each : rows) {
                // Builds each cursor row in projection order, and a column the map lacks is added
                // as null, so the scanner sees only the columns put below. A null projection fails
                // here on projection.length.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = each.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void localScanPutsACameraPictureIntoThePicturesTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the start does (CloudInitializer.initCloudContext, initServices)
        AppContext.init(app);
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 1234 zero bytes give the file a known length, which the scan reads back as the item's
        // size.
        out.write(new byte[1234]);
        out.close();
        // The asserts below expect this absolute path back as getExtraInfo, with the display name
        // and parent path taken from it.
        ImagesProvider.row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        ImagesProvider.row.put(MediaStore.MediaColumns._ID, 41L);
        // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, as MediaStore defines them.
        ImagesProvider.row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 1700000000000L);
        ImagesProvider.row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
        ImagesProvider.row.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
        // Registering under MediaStore.AUTHORITY makes the scanner's image queries reach
        // ImagesProvider; the engine provider backs the table that PictureDao2 reads.
        Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);

        ScanManager scanManager = new ScanManager(ModuleFactory.createModuleMap(app));
        // The test expects scanLocalCategory to return 0 for this one-row scan; the argument 12 is
        // passed as it stands.
        assertEquals(0, scanManager.scanLocalCategory(12));

        List pictures = PictureDao2.getInstance(app).getPendingPictures();
        // Exactly one pending picture, coming from the single provider row.
        assertEquals(1, pictures.size());
        CloudMediaItem picture = (CloudMediaItem) pictures.get(0);
        assertEquals(photo.getPath(), picture.getExtraInfo());
        assertEquals("IMG_1.jpg", picture.getDisplayName());
        // The parent path is relative to the storage root and ends with a separator, so the file
        // under DCIM/Camera gives "DCIM/Camera/"; the thumb name is expected as "camera".
        assertEquals("DCIM/Camera/", picture.getParentPath());
        assertEquals("camera", picture.getThumbName());
        // These asserts pin which input lands in which getter: the _ID 41 in getDateModified, the
        // 1234-byte file length in getSize2 and ORIENTATION 90 in getRetryCount.
        assertEquals(41L, picture.getDateModified());
        assertEquals(1234L, picture.getSize2());
        assertEquals(90, picture.getRetryCount());
    }
}
