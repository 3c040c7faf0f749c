/*
 * Runs one INFO message through KLog and the statically configured LogCore, and checks that it
 * reaches both logcat and the first log file. Before the test, the static core and the
 * CloudLogConfig singleton are rebuilt. The core is then configured before its worker starts.
 * tearDown resets the core again, so its worker does not outlive the test.
 */
package com.cmcm.cloud.logging.core;

import static org.junit.Assert.assertTrue;

import com.cmcm.cloud.CloudLogConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogCoreTest {

    @After
    public void tearDown() {
        LogCore.reset();
    }

    @Test
    public void infoReachesLogcatAndLogFile() throws Exception {
        // a fresh core and config: each earlier test's app start configured the static core again
        // (its worker waits on an old queue) and the config keeps that app's deleted log dir
        LogCore.reset();
        // Clearing the static instance field by reflection forces getInstance to build a new
        // config.
        Field instance = CloudLogConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CloudLogConfig config = CloudLogConfig.getInstance();
        // configure must run before start, so the worker begins with this config's log directory.
        LogCore.configure(config);
        LogCore.start();

        KLog.info(LogModule.backup, "pipeline check");

        // The worker thread writes the log file first, then logcat.
        boolean inLogcat = false;
        // Polls up to 400 times with 50 ms sleeps, about 20 s, because the worker thread writes
        // the message asynchronously.
        for (int i = 0; i < 400 && !inLogcat; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KLog.INFO")) {
                // The |= keeps the flag true once a matching item is found among the tag's logs.
                inLogcat |= item.msg.contains("[backup] pipeline check");
            }
            if (!inLogcat) {
                Thread.sleep(50);
            }
        }
        assertTrue(inLogcat);
        // Because the worker writes the file before logcat, finding the logcat entry means the
        // file already holds the message.
        File logFile = new File(config.getLogDir(), "android_log_1");
        String text = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains(" [INFO] ") && text.contains("[backup] pipeline check"));
    }
}
