/*
 * Resets the CloudConfigUpdater singleton, starts it and checks the defaults it loaded. It then
 * fires the hourly alarm and looks in the log for a successful remote config fetch before stopping
 * the updater.
 */
package com.cmcm.cloud.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import com.jalmebex.PicFolder.QuickApp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigUpdaterTest {

    @Test
    public void startReadsXmlDefaultsAndTheHourlyAlarmFetches() throws Exception {
        // a fresh updater: the singleton outlives the app of an earlier test in this JVM
        Field instance = CloudConfigUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CloudConfigUpdater updater = CloudConfigUpdater.getInstance();
        // After start, the defaults are readable and the repeating alarm checked below is
        // scheduled.
        updater.start();

        // values of res/xml/remote_config_defaults.xml
        assertEquals(30, updater.getDisableAutobackupNoUseDays());
        assertFalse(updater.isDisableAutobackupByCloud());
        assertTrue(updater.isForceShowNewEula());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) QuickApp.getInstance().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 60 * 60 * 1000 = 3,600,000 ms, one hour between fetches.
        assertEquals(60 * 60 * 1000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        // Idling the main looper runs the work the alarm started, so the fetch has logged its
        // result before the log scan.
        shadowOf(Looper.getMainLooper()).idle();

        boolean fetched = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matched on the exact log message, whatever the tag.
            fetched |= "FirebaseRemoteConfig fetch succeed".equals(item.msg);
        }
        assertTrue(fetched);
        updater.stop();
    }
}
