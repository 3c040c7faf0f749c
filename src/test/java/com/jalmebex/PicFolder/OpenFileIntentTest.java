/*
 * Opens a real PNG through a VIEW intent and checks the page stack GalleryActivity builds for it.
 * A 4x4 bitmap is written into a temporary folder, so the viewer gets a file it can decode. The
 * activity, fully set up with that intent, must show three pages with a ViewerFragment on top
 * carrying the file's URI. A second VIEW intent for the folder goes to the same activity through
 * newIntent and must push one more page, an AlbumFragment.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalmebex.ui.fragment.AlbumFragment;
import com.jalmebex.ui.gallery.UiConstants;
import com.jalmebex.ui.gallery.ViewerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** A file handed in by a VIEW intent opens in the viewer over its album and the folders. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileIntentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void viewIntentOpensViewerOverAlbumAndNewIntentOfFolderOpensAlbum() throws Exception {
        File dir = tmp.newFolder("pics");
        File file = new File(dir, "a.png");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is ignored for PNG, which is lossless; the stream is closed before the
        // activity starts so the file is complete.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        ActivityController<GalleryActivity> controller =
                Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        GalleryActivity activity = controller.get();
        // Three pages: the folders page, the file's album and the viewer on top of them.
        assertEquals(3, activity.getPageCount());
        assertTrue(activity.foldersFragment instanceof UiConstants);
        assertTrue(activity.getCurrentFragment() instanceof ViewerFragment);
        assertEquals(Uri.fromFile(file), activity.getCurrentFragment().intent.getData());

        // newIntent delivers to the running activity instead of building a new one, so the stack
        // grows from 3 to 4 rather than starting over.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(dir)));
        assertEquals(4, activity.getPageCount());
        assertTrue(activity.getCurrentFragment() instanceof AlbumFragment);
    }
}
