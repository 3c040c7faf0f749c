package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.cmcm.cloud.config.CloudSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    @Test
    public void acceptStoresConsentAndOptOutThenOpensGallery() {
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.eula_option)).setChecked(false);
        activity.findViewById(R.id.eula_accept).performClick();

        assertTrue(CloudSettings.getInstance().getBoolean("qp_accpeted_new_eula", false));
        assertTrue(CloudSettings.getInstance().getBoolean("key_eula_opt_out", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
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
