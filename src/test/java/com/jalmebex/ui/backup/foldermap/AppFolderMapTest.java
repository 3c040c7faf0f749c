/*
 * Tests the folder-to-app map built two ways: from a database file served by ReplacementServer,
 * and at app start. The first test writes a small SQLite file with a folder_package table and
 * serves it gzipped, together with a gzipped conf file. It then runs FolderMapInitializer and
 * CloudCheckTask on the shared AppFolderMap, in that order, before querying. The second waits for
 * the start-up version key in the default preferences. The server is stopped only if a test
 * started one.
 */
package com.jalmebex.ui.backup.foldermap;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppFolderMapTest {

    private ReplacementServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mapsFolderToAppFromTheServedFolderMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database is built in the cache dir, then read back as raw bytes to be served.
        File served = new File(context.getCacheDir(), "served.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(served, null);
        db.execSQL("create table folder_package(folder text, package text)");
        db.execSQL("insert into folder_package values('/Pictures/Chat', 'com.example.chat')");
        db.execSQL("insert into folder_package values('/Pictures/Other', 'com.example.other')");
        // Closing finishes the file before its bytes are read below.
        db.close();
        server = new ReplacementServer().start().redirectApp();
        // The conf body is the text version=5 plus a newline, gzipped like the map itself.
        server.put("/client_cloud_res/app_data/folder/data/conf", gzip("version=5\n".getBytes("UTF-8")));
        server.put("/client_cloud_res/app_data/folder/data/foldermap", gzip(Files.readAllBytes(served.toPath())));

        AppFolderMap folderMap = AppFolderMap.getInstance();
        new FolderMapInitializer(folderMap).run();
        new CloudCheckTask(folderMap).run();

        // The query names a subfolder of /Pictures/Chat. Exactly one row, the chat package, is
        // expected, so /Pictures/Other does not match.
        List rows = folderMap.queryAppsByFolder("/Pictures/Chat/2024");
        assertEquals(1, rows.size());
        assertEquals("com.example.chat", ((FolderPackageRow) rows.get(0)).packageName);
    }

    @Test
    public void theBundledFolderMapIsSetUpAtStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Waits up to 400 times 50 ms, about 20 seconds, for start-up work to write the version
        // key; no looper is idled here.
        for (int i = 0; i < 400 && !prefs.contains("foldermap.db.local.app_version"); i++) {
            Thread.sleep(50);
        }
        // With -1 as the default, a missing key fails against versionCode.
        assertEquals(QuickApp.versionCode, prefs.getInt("foldermap.db.local.app_version", -1));
        List rows = AppFolderMap.getInstance().queryAppsByFolder("/Pictures/Screenshots");
        assertEquals("com.android.systemui", ((FolderPackageRow) rows.get(0)).packageName);
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(data);
        // Closing the GZIP stream writes its trailer; calling toByteArray before that would give
        // incomplete data.
        out.close();
        return bytes.toByteArray();
    }
}
