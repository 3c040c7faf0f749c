/*
 * Exercises DriveProvider against the replacement DriveApi without redirecting the app. Endpoint
 * JSON built from the server's base URL is handed straight to a DriveAccount. The test creates a
 * folder and uploads three times with the helper, checking that the same name with the same bytes
 * reuses a node while other bytes get an alternate name. Listing, size and deletion are then
 * checked through CloudCursor.
 */
package com.jalmebex.cloud.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.provider.DocumentsContract.Document;

import com.jalmebex.cloud.oauth.DriveAccount;
import com.jalmebex.common.http.ProxyRequest;
import com.jalmebex.stubs.server.DriveApi;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DriveProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReplacementServer server;
    private DriveProvider provider;

    @Before
    public void startServer() throws Exception {
        // No redirectApp here, since the account's endpoints below name the server directly.
        server = new ReplacementServer().handle(DriveApi.PREFIX, new DriveApi()).start();
        String base = server.getBaseUrl() + DriveApi.PREFIX;
        // Content and metadata requests both go to the DriveApi prefix, under content/ and
        // metadata/.
        String endpoints = "{\"contentUrl\":\"" + base + "content/\",\"metadataUrl\":\"" + base + "metadata/\"}";
        provider = new DriveProvider(RuntimeEnvironment.getApplication(), new DriveAccount("root", endpoints, "token-1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes the text as UTF-8 to a new temp file and uploads it with type image/jpeg; the stream
     * is closed even if createFile throws.
     */
    private ContentValues upload(String parent, String name, String text) throws Exception {
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        ProxyRequest request = new ProxyRequest();
        request.stream = new FileInputStream(file);
        request.mimeType = "image/jpeg";
        try {
            return provider.createFile(parent, name, request, null);
        } finally {
            request.stream.close();
        }
    }

    @Test
    public void createsListsAndUploadsThroughTheNodeApi() throws Exception {
        ContentValues folder = provider.createFolder("root", "Trip", null);
        String folderId = folder.getAsString(Document.COLUMN_DOCUMENT_ID);
        assertEquals(Document.MIME_TYPE_DIR, folder.getAsString(Document.COLUMN_MIME_TYPE));

        String first = upload(folderId, "a.jpg", "pixels").getAsString(Document.COLUMN_DOCUMENT_ID);
        // the same name with the same bytes reuses the node (the stream is rewound before hashing)
        assertEquals(first, upload(folderId, "a.jpg", "pixels").getAsString("document_id"));
        // the same name with other bytes goes up under an alternate name
        ContentValues other = upload(folderId, "a.jpg", "other pixels");
        // The alternate name inserts " (1)" before the extension.
        assertEquals("a (1).jpg", other.getAsString(Document.COLUMN_DISPLAY_NAME));

        CloudCursor cursor = new CloudCursor();
        provider.queryChildren(folderId, cursor, 0, null);
        // Two nodes: a.jpg and a (1).jpg, because the repeated identical upload did not add one.
        assertEquals(2, cursor.getCount());
        // A null next token means the listing fitted in one page.
        assertNull(cursor.getNextToken());
        cursor.moveToFirst();
        assertEquals("a.jpg", cursor.getString(cursor.getColumnIndex(Document.COLUMN_DISPLAY_NAME)));
        // Six bytes: "pixels" in UTF-8.
        assertEquals(6, cursor.getLong(cursor.getColumnIndex(Document.COLUMN_SIZE)));
        cursor.close();

        provider.deleteDocument(first, null);
        cursor = new CloudCursor();
        provider.queryChildren(folderId, cursor, 0, null);
        // After deleting a.jpg only a (1).jpg remains.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
