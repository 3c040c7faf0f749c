package com.jalmebex.ui.backup.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.cmcm.cloud.manager.CloudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTrimAutoBackupGuideActivityTest {

    /** J56: the guide shows the backupable count; "enable now" while logged out opens sign-up from page 7. */
    @Test
    public void enableWhileLoggedOutOpensSignUp() {
        // Other tests of the suite may have signed in.
        CloudManager.getInstance().getAccountManager().clearAccountKeys();
        PhotoTrimAutoBackupGuideActivity page =
                Robolectric.buildActivity(PhotoTrimAutoBackupGuideActivity.class).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_backupable_cnt)).getText().toString().startsWith("0 "));
        assertEquals(View.GONE, page.findViewById(R.id.imge_container).getVisibility());

        page.findViewById(R.id.btn_enable_now).performClick();

        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UserRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(7, LoginSession.getInstance(page).getSourcePage());
        assertFalse(page.isFinishing());
    }
}
