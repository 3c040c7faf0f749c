/*
 * Checks that CustomAsyncTask runs doInBackground away from the main thread and hands its result
 * to onPostExecute on the main looper's thread, ending in FINISHED status. Work the task sends to
 * the main looper runs only when the test idles that looper, so the test keeps idling it until the
 * result arrives.
 */
package com.jalmebex.ui.backup.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAsyncTaskTest {

    @Test
    public void backgroundResultReachesOnPostExecuteOnTheMainThread() throws Exception {
        final List<String> delivered = new ArrayList<String>();
        // A one-element array lets the anonymous task record which thread ran the background work,
        // for the check at the end.
        final Thread[] workThread = new Thread[1];
        CustomAsyncTask<String, Void, String> task = new CustomAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                workThread[0] = Thread.currentThread();
                return params[0] + " done";
            }

            @Override
            protected void onPostExecute(String result) {
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                delivered.add(result);
            }
        };
        task.execute("scan");
        // Polls up to 2000 rounds of 10 ms (about 20 s), idling the paused main looper each round
        // so that anything the task sent there runs. It stops as soon as a result has been
        // delivered.
        for (int i = 0; i < 2000 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[scan done]", delivered.toString());
        assertEquals(AsyncStatus.FINISHED, task.getStatus());
        assertEquals(true, workThread[0] != Looper.getMainLooper().getThread());
    }
}
