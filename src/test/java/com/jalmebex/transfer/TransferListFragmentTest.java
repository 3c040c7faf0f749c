/*
 * Shows the transfer list built from sessions added to a TransferService created in the test. The
 * service's binder is registered with the shadow application, so the activity binds to this same
 * instance. Two sessions are added with a short pause between them. The list, its rows and the
 * title are read after the main looper idles, and the session added second is expected as row 0.
 */
package com.jalmebex.transfer;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransferListFragmentTest {

    @Test
    public void listShowsTheServiceSessionsNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Sessions added to this instance are the ones the activity sees, because the binder
        // registered below comes from it.
        TransferService service = Robolectric.buildService(TransferService.class).create().get();
        // the host's part: bindService reaches the app's own service, as Android does
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TransferService.class), service.onBind(null));
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // Lets the bind callback posted to the main looper run before any session is added.
        ShadowLooper.idleMainLooper();

        // The false flag makes this the received session that row 1 later shows with a cancel
        // button; the newer one passes true and is shown as a send.
        TransferSession older = new TransferSession("Bob", false, 10,
                Arrays.asList(new TransferFile(Uri.parse("file:///sdcard/QuickTransfer/b.jpg"))));
        service.addSession(older);
        TransferSession newer = new TransferSession("Alice", true, 10, Arrays.asList(
                new TransferFile(Uri.parse("file:///sdcard/a.jpg")), new TransferFile(Uri.parse("file:///sdcard/c.jpg"))));
        try {
            // Five milliseconds pass between the two adds, so the sessions are not created within
            // the same millisecond.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going on without the pause.
            throw new AssertionError(e);
        }
        service.addSession(newer);
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Send to Alice", ((TextView) first.findViewById(R.id.sender)).getText().toString());
        // The newer session holds two files, hence "2 files".
        assertEquals("2 files", ((TextView) first.findViewById(R.id.content)).getText().toString());
        // a received session can be cancelled while it runs
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.cancel).getVisibility());
        // Both sessions count as running in the title.
        assertEquals("Transfers running: 2", activity.getTitle().toString());
    }
}
