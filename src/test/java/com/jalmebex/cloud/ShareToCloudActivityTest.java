package com.jalmebex.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.widget.ListView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cloud.drive.CloudCursor;
import com.jalmebex.cloud.drive.DriveProvider;
import com.jalmebex.cloud.oauth.OAuthUtils;
import com.jalmebex.stubs.server.DriveApi;
import com.jalmebex.stubs.server.ReplacementServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareToCloudActivityTest {

    /** The sending app's provider: content://sender/N is its Nth file, by display name and type. */
    public static class SenderProvider extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider instance; indexed
         * by the URI's last path segment.
         */
        static File[] files;

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row holds only the file name, so a query is expected to ask for one column; a
            // last segment that is not a number, or is out of range, throws.
            cursor.addRow(new Object[] {files[Integer.parseInt(uri.getLastPathSegment())].getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return "image/jpeg"; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only descriptor over the real file, so the reader gets the bytes written by the
            // test.
            return ParcelFileDescriptor.open(files[Integer.parseInt(uri.getLastPathSegment())],
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two shared JPEGs go up into the folder the user picks on an added drive's pages. */
    @Test
    public void sharedImagesLandInThePickedDriveFolder() throws Exception {
        ReplacementServer server = new ReplacementServer().handle(DriveApi.PREFIX, new DriveApi()).start().redirectApp();
        // Adds an Amazon drive account directly; through the replacement server, the sign-in data
        // leads the client to the server's endpoints.
        String key = CloudAccounts.add(RuntimeEnvironment.getApplication(), CloudProvider.AMAZON, OAuthUtils.signIn());
        DriveProvider client = CloudAccounts.getClient(RuntimeEnvironment.getApplication(), key);
        String trip = client.createFolder("root", "Trip", null).getAsString(Document.COLUMN_DOCUMENT_ID);
        SenderProvider.files = new File[2];
        // Two short byte arrays of different content, so each download can be matched to its own
        // source.
        byte[][] images = {{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9}, {(byte) 0xFF, (byte) 0xD8, 3, (byte) 0xFF, (byte) 0xD9}};
        for (int i = 0; i < 2; i++) {
            SenderProvider.files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(SenderProvider.files[i]);
            out.write(images[i]);
            out.close();
        }
        Robolectric.setupContentProvider(SenderProvider.class, "sender");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(Uri.parse("content://sender/0"), Uri.parse("content://sender/1"))));
        ShareToCloudActivity activity = Robolectric.buildActivity(ShareToCloudActivity.class, share).setup().get();

        // the folder picker: the gallery's drawer opens the drive, its list the folder, then "upload here"
        ShadowActivity shadow = shadowOf(activity);
        // The activity starts the gallery for a result as its folder picker, instead of choosing a
        // folder itself.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        // The pick intent is passed on, so the gallery opens in picking mode.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        ((ListView) gallery.findViewById(R.id.drawer_list)).performItemClick(null, 2, 2L);
        assertEquals("Trip/", CloudDriveDrawerTest.waitForList(gallery).getItem(0));
        ((ListView) gallery.getCurrentFragment().findView(R.id.file_list)).performItemClick(null, 0, 0L);
        // Waits for Trip's own listing before "upload here", so the current page is the Trip
        // folder.
        CloudDriveDrawerTest.waitForList(gallery);
        gallery.getCurrentFragment().findView(R.id.upload_here).performClick();
        assertTrue(gallery.isFinishing());
        // Delivers the gallery's result code and intent back to the share activity, as Android
        // would once the gallery finishes.
        shadow.receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(activity.isFinishing());

        // Android starts each upload task the activity asked for
        for (Intent task; (task = shadow.getNextStartedService()) != null; ) {
            Robolectric.buildService(UrlTaskService.class, task).create().startCommand(0, 1);
        }
        CloudCursor cursor = new CloudCursor();
        // Uploads finish in the background; the children are re-queried into a fresh cursor up to
        // 400 times, 50 ms apart.
        for (int i = 0; i < 400 && cursor.getCount() < 2; i++) {
            Thread.sleep(50);
            cursor.close();
            cursor = new CloudCursor();
            client.queryChildren(trip, cursor, 0, null);
        }
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            // Maps the display name back to the index of the bytes that were shared under it.
            int i = Arrays.asList("IMG_0.jpg", "IMG_1.jpg").indexOf(cursor.getString(cursor.getColumnIndex(Document.COLUMN_DISPLAY_NAME)));
            String id = cursor.getString(cursor.getColumnIndex(Document.COLUMN_DOCUMENT_ID));
            HttpURLConnection conn = (HttpURLConnection) new URL(client.getDirectUrl(id, null)).openConnection();
            // The direct URL still needs the bearer header, as the server checks it.
            conn.setRequestProperty("Authorization", "Bearer token");
            assertArrayEquals(images[i], conn.getInputStream().readAllBytes());
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(Document.COLUMN_MIME_TYPE)));
        }
        cursor.close();
        server.stop();
    }
}
