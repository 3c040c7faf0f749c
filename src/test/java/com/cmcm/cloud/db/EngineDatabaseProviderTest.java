/*
 * Runs the pictures table through PictureDao2 with EngineDatabaseProvider registered under its
 * authority, and runs the table helper's schema upgrade on a raw in-memory database. setUp runs
 * before each test, so AppContext is initialised and the provider is registered before any DAO
 * call goes through it. The first test inserts, reads, updates and deletes one row. The second
 * test builds an old-style table by hand and checks what onUpgrade keeps and adds.
 */
package com.cmcm.cloud.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.dao.sqlite.Dao;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineDatabaseProviderTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
    }

    @Test
    public void picturesAreWrittenAndReadThroughTheProvider() {
        PictureDao2 dao = PictureDao2.getInstance(RuntimeEnvironment.getApplication());
        CloudMediaItem item = new CloudMediaItem();
        item.setMarked(true);
        item.setDisplayName("a.jpg");
        item.setParentPath("DCIM/Camera/");
        item.setSize(100);
        item.setDateModified(7);
        // The creation time is one past the current maximum insert index. After this single
        // insert, the maximum is expected to be 1.
        item.setCreateTime(dao.getMaxInsertIndex() + 1);
        dao.insertBatch(Collections.singletonList(item));

        // getPendingPictures must return the inserted item, which was marked. The later steps
        // reuse the row read here, so it carries whatever the table assigned on insert.
        List<CloudMediaItem> pending = dao.getPendingPictures();
        assertEquals(1, pending.size());
        CloudMediaItem stored = pending.get(0);
        assertEquals("a.jpg", stored.getDisplayName());
        assertEquals(1, dao.getMaxInsertIndex());

        // updateList writes rows back (the local path does the same)
        stored.setSize(200);
        // The row comes from the table, so updateList can match it to the stored record. getSize2
        // then reads back the size written here.
        dao.updateList(Collections.singletonList(stored));
        assertEquals(200, ((CloudMediaItem) dao.getPendingPictures().get(0)).getSize2());

        // deleteList removes them
        dao.deleteList(dao.getPendingPictures());
        assertTrue(dao.getPendingPictures().isEmpty());
    }

    @Test
    public void upgradeFromVersion22AddsColumnsAndDropsEmptyRecords() {
        // Passing null gives an in-memory database, which is thrown away after the test. The table
        // has only the columns the upgrade from version 22 starts with.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE pictures(_id INTEGER PRIMARY KEY AUTOINCREMENT, status INT, size LONG,"
                + " client_check INT, is_cloud_deleted INT, auto_backup_check INT)");
        // One row with size 0 and one with size 5, both with client_check 1. Only the size-5 row
        // should survive the upgrade.
        db.execSQL("INSERT INTO pictures(status, size, client_check) VALUES (1, 0, 1), (1, 5, 1)");

        Dao table = (Dao) PictureDao2.getInstance(RuntimeEnvironment.getApplication()).getHelper();
        // Calls onUpgrade directly from 22 to 26 on the hand-built database, so no version
        // bookkeeping is involved.
        table.onUpgrade(db, 22, 26);

        // Selecting cloud_delete_check and insert_index fails unless the upgrade added those
        // columns.
        Cursor cursor = db.rawQuery("SELECT size, client_check, cloud_delete_check, insert_index FROM pictures", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The surviving row is the size-5 one, and the upgrade has set client_check and
        // cloud_delete_check to 0.
        assertEquals(5, cursor.getLong(0));
        assertEquals(0, cursor.getInt(1));
        assertEquals(0, cursor.getInt(2));
        cursor.close();
    }
}
