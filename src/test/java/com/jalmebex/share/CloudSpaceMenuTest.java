/*
 * Drives the cloud-space password through the settings screen. drawTopRow feeds touch events to
 * the pattern view. toggleProtection opens the preferences the settings screen started for a
 * result and clicks the protect_cloud_space row. The test then checks the label, CloudSpaceMenu's
 * lock state and what showProtectSpaceDialog does in each state. The label is read only after the
 * activity has been cycled from pause back to resume.
 */
package com.jalmebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the settings screen the cloud-space password is set (drawn twice), protection is turned
 * on in the preferences it leads to, the cloud space then asks for the password; cancelling turns
 * the protection off again.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSpaceMenuTest {

    /** Draws the top row of the pattern, dots 1-2-3. */
    private static void drawTopRow(View pattern) {
        // The view needs a size before touches can land on dots. At 300 by 300 with three dots a
        // row, each cell is 100 wide, so x 50, 150 and 250 at y 50 are the centers of the top row.
        pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 300, 300);
        // Down, move and up carry rising event times 0, 10 and 20, so they form one stroke through
        // the three points.
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, 50, 0));
    }

    /** Opens the preferences the settings screen started and taps the protect box there. */
    private static void toggleProtection(Activity settings, int request) {
        // The request code shows which change was started: 104 after a password is set and 103
        // after cancelling.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        // startActivityForResult is also recorded as a plain started activity. Popping that entry
        // as well keeps the later assertNull about showProtectSpaceDialog's call alone.
        shadowOf(settings).getNextStartedActivity();
        MainPreference prefs = Robolectric.buildActivity(MainPreference.class, started.intent).setup().get();
        ListAdapter rows = prefs.getListView().getAdapter();
        // Every row is scanned rather than a fixed position, and each row whose preference key is
        // protect_cloud_space is clicked.
        for (int i = 0; i < rows.getCount(); i++) {
            if ("protect_cloud_space".equals(((Preference) rows.getItem(i)).getKey())) {
                prefs.getListView().performItemClick(null, i, i);
            }
        }
        prefs.finish();
    }

    @Test
    public void passwordSetOnTheSettingsScreenLocksTheCloudSpaceUntilCancelled() {
        ActivityController<PhotoTrimSettingActivity> controller =
                Robolectric.buildActivity(PhotoTrimSettingActivity.class).setup();
        PhotoTrimSettingActivity settings = controller.get();
        TextView label = (TextView) settings.findViewById(R.id.tv_set_pwd);
        assertEquals(settings.getString(R.string.set_cloud_space_pwd), label.getText().toString());

        settings.findViewById(R.id.rl_set_pwd).performClick();
        View pattern = ShadowDialog.getLatestDialog().findViewById(R.id.passwordview);
        drawTopRow(pattern);
        drawTopRow(pattern);
        toggleProtection(settings, 104);
        // The label is checked only after this full pause-to-resume cycle of the settings screen.
        controller.pause().stop().restart().start().resume();
        assertEquals(settings.getString(R.string.cancel_cloud_space_pwd), label.getText().toString());

        // While protection is on, this call starts no activity and an alert dialog shows instead.
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(settings, 0);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The same row clicked again, now with a password set, leads to the request 103 start, and
        // toggling there ends the lock.
        settings.findViewById(R.id.rl_set_pwd).performClick();
        toggleProtection(settings, 103);
        assertFalse(CloudSpaceMenu.isCloudSpaceLocked(settings));
        // Once unlocked, the same call starts PhotoCloudTimeLineActivity directly.
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(settings, 0);
        assertEquals(PhotoCloudTimeLineActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
