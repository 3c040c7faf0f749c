/*
 * Walks the end-user agreement flow. The first launch of GalleryActivity finishes and starts
 * EULAActivity. Accepting stores the consent and the opt-out and starts the gallery again, while
 * declining stores the refusal and starts nothing. The accept test also seeds two photos through
 * RecentManagerTest.MediaProvider, so the gallery's new-photos strip has a known count, and a
 * final launch checks that the stored consent skips the agreement.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.cmcm.cloud.config.CloudSettings;
import com.jalmebex.d.recent.RecentManagerTest.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    /**
     * A new install's first start shows the EULA; once accepted, the gallery opens with the
     * new-photos strip for the photos already on the phone, and the next start skips the EULA.
     */
    @Test
    public void acceptStoresConsentAndOptOutThenOpensGallery() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Registers the test media provider under the media authority; rows is shared static
        // state, so it is cleared before use.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        MediaProvider.rows.clear();
        long now = System.currentTimeMillis();
        for (String name : new String[]{"b.jpg", "a.jpg"}) {
            File photo = new File(camera, name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(1);
            }
            // Each row is {date, path}: b.jpg gets now and a.jpg gets now minus 60 000 ms, since
            // rows.size() is 0 on the first pass and 1 on the second.
            MediaProvider.rows.add(new Object[]{now - 60_000L * MediaProvider.rows.size(), photo.getPath()});
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // As on Android, a gallery that finishes in onCreate goes on to onDestroy alone.
        ActivityController<GalleryActivity> first = Robolectric.buildActivity(GalleryActivity.class, launch).create();
        // The agreement has not been accepted yet, so the gallery finishes in create and asks for
        // the agreement screen.
        assertTrue(first.get().isFinishing());
        Intent eula = shadowOf(first.get()).getNextStartedActivity();
        first.destroy();
        assertEquals(EULAActivity.class.getName(), eula.getComponent().getClassName());
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class, eula).setup().get();
        ((CheckBox) activity.findViewById(R.id.eula_option)).setChecked(false);
        activity.findViewById(R.id.eula_accept).performClick();

        assertTrue(CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", false));
        assertTrue(CloudSettings.getInstance().getBoolean("key_eula_opt_out", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new gallery is started from the intent that the agreement screen sent.
        View page = Robolectric.buildActivity(GalleryActivity.class, next).setup().get().foldersFragment.getView();
        // The strip is added only after loading that does not run on the main thread. This loop
        // waits up to 400 rounds of 50 ms, about 20 seconds, and idles the main looper each round
        // to run whatever was posted.
        for (int i = 0; i < 400 && page.findViewById(R.id.horizon_listview) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One strip entry for each seeded photo.
        assertEquals(2, ((AdapterView) page.findViewById(R.id.horizon_listview)).getAdapter().getCount());
        // With the consent stored, a normal launch no longer finishes.
        assertFalse(Robolectric.buildActivity(GalleryActivity.class, launch).setup().get().isFinishing());
    }

    @Test
    public void declineStoresRefusalAndOnlyFinishes() {
        // Set to true first, so the assert below proves that decline wrote false.
        CloudSettings.getInstance().setBoolean("qp_accpeted_new_eula", true);
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class).setup().get();
        activity.findViewById(R.id.eula_decline).performClick();

        // The default here is true, so false can only come from the stored value.
        assertFalse(CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
