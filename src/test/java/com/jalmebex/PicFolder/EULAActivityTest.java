package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.cmcm.cloud.config.CloudSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    /** J03: a new install's first start shows the EULA; once accepted, the gallery opens and the next start skips it. */
    @Test
    public void acceptStoresConsentAndOptOutThenOpensGallery() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, launch).setup().get();
        assertTrue(gallery.isFinishing());
        Intent eula = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EULAActivity.class.getName(), eula.getComponent().getClassName());
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class, eula).setup().get();
        ((CheckBox) activity.findViewById(R.id.eula_option)).setChecked(false);
        activity.findViewById(R.id.eula_accept).performClick();

        assertTrue(CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", false));
        assertTrue(CloudSettings.getInstance().getBoolean("key_eula_opt_out", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        gallery = Robolectric.buildActivity(GalleryActivity.class, launch).setup().get();
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void declineStoresRefusalAndOnlyFinishes() {
        CloudSettings.getInstance().setBoolean("qp_accpeted_new_eula", true);
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class).setup().get();
        activity.findViewById(R.id.eula_decline).performClick();

        assertFalse(CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
