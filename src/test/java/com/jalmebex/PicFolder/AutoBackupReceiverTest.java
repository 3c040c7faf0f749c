/*
 * Sends engine task broadcasts to a running GalleryActivity and checks that they show and hide its
 * two backup state lines. The operate extra picks the line: in these asserts, 6 drives
 * auto_backup_state and 1 drives backup_state.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupReceiverTest {

    /**
     * The status extra carries the TaskState ordinal, so reordering TaskState changes what is
     * sent. Idling the main looper lets the registered receiver handle the broadcast before the
     * caller asserts.
     */
    private static void send(GalleryActivity activity, int operate, TaskState state) {
        Intent intent = new Intent(EngineStateReceiver.getTaskAction());
        intent.putExtra("operate", operate);
        intent.putExtra("status", state.ordinal());
        activity.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void engineTaskBroadcastsDriveTheFoldersPageBackupLines() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TextView auto = (TextView) activity.findViewById(R.id.auto_backup_state);
        TextView manual = (TextView) activity.findViewById(R.id.backup_state);

        send(activity, 6, TaskState.pauseByNoWifi);
        assertEquals(View.VISIBLE, auto.getVisibility());
        // A paused state keeps the line visible with the paused text, and finish hides it.
        assertEquals(activity.getString(R.string.auto_backup_paused), auto.getText().toString());
        send(activity, 6, TaskState.finish);
        assertEquals(View.GONE, auto.getVisibility());

        send(activity, 1, TaskState.running);
        // A running manual task shows backup_state, and finish hides it again.
        assertEquals(View.VISIBLE, manual.getVisibility());
        send(activity, 1, TaskState.finish);
        assertEquals(View.GONE, manual.getVisibility());
    }
}
